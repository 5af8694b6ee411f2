package ib.mn.network.base;

import android.content.Intent;

import java.util.Map;
import java.util.TreeMap;

/**
 * Intent 등록 구조를 가능하게 하는 서비스 클래스
 * <p>
 * <pre>
 * 1. 서비스 상속하여 구현, 필요한 Intent 핸들을 등록
 * <blockquote><code>ClassXIntentService extends IntentRunningService {}
 *   
 * ClassXIntentService.java:
 * 
 * 	ClassXIntentService{
 * 		onCreate(){
 * 			// onCreate에서 사전에 다루고자 하는 Intent와 이를 처리할 핸들러를 설정한다.
 * 			
 * 			this.putTask(new IntentTask(Intent.ACTION_A){public void handle(Intent intent){
 * 				// ACTION_A Intent에 대한 처리
 * 			}});
 * 			
 * 			this.putTask(new IntentTask(Intent.ACTION_B){public void handle(Intent intent){
 * 				// ACTION_B Intent에 대한 처리
 * 			}});
 * 			
 * 			...
 * 		}
 * 	}
 * </code></blockquote>
 * 
 * 2. 다루고자 하는 Intent의 주인(Broadcast Receiver or Activity)에서 해당 서비스로 해당하는 Intent를 전달함.
 * 
 * <blockquote><code>
 * ClassXReceiver.java:
 * 	ClassXReceiver extends BroadcastReceiver{
 * 		onReceive(Context context, Intent intent){
 * 			...
 * 			
 * 			// Send the intent to ClassXIntentService
 * 			Intent appIntent = new Intent(context, ClassXIntentService.class);
 *			
 *			// ACTION_A에 대한 Intent 처리
 *			appIntent.setAction(Intent.ACTION_A);
 *			...
 * 			context.startService(appIntent);
 * 			
 * 			// ACTION_B에 대한 Intent 처리
 *			appIntent.setAction(Intent.ACTION_B);
 *			...
 * 			context.startService(appIntent);			
 * 					
 * 			...
 * 		}
 * 	}
 * </code></blockquote>
 * </pre>
 * <p>
 *
 */
public abstract class IntentRunningService extends WorkerService {
	
	/**
	 * lock guards both defaultTask and taskMap.
	 */
	private Object lock = new Object();
	
	private IntentTask defaultTask = null;
	/**
	 * TreeMap rejects null keys, so a task without an action is kept in defaultTask instead.
	 */
	private Map<String, IntentTask> taskMap = new TreeMap<String, IntentTask>();

	/**
	 * 인텐트 등록하여 처리할 작업 등록
	 * @param task IntentTask: 인텐트를 처리할 테스크
	 * @return IntentTask : 기존에 등록된 인텐트
	 */
	public IntentTask putTask(IntentTask task) {
		// Returns the task previously registered for the same action, or the previous default, or
		// null. The task must not be null.
		synchronized(lock) {
			IntentTask oldTask;
			if (task.action == null) {
				// action 이 지정되지 않은 경우는, 이 테스크가 default 의 intent 핸들러가 된다.
				oldTask = defaultTask;
				defaultTask = task;
			}
			else {
				oldTask = taskMap.put(task.action, task);
			}
			return oldTask;
		}
	}
	
	/**
	 * Intent를 처리하기 위해 등록한 IntentTask를 선택하여 실행한다.
	 * 만약 등록된 IntentTask가 없으면 Intent를 처리하지 않음.
	 * @return Intent 처리 여부
	 */
	public boolean dispatchIntent(Intent intent) {
		if(intent == null) {
			return false;
		}
		
		IntentTask task;
		try {
			String action = intent.getAction();
			
			synchronized(lock) {
				// If there is no default task, a null action reaches taskMap.get(null). That
				// throws, is caught below, and the call returns false.
				if (action == null && defaultTask != null) {
					task = defaultTask;
				}
				else {
					task = taskMap.get(action);
				}
				if(task != null) {
					// handle runs while lock is held, so putTask from another thread waits until
					// it returns.
					task.handle(intent);
					return true;
				}
			}
		}
		catch (Exception e) {
			// An exception thrown inside handle also ends here, so the call returns false even
			// though a task was found.
			e.printStackTrace();
		}

		// intent 에 해당하는 요청을 처리하지 못함 (task 가 없음).
		return false;
	}
	
	@Override
	public void handleIntent(Intent intent, int startId) {
		/* 기존에 설정된 Intent 처리 Task에 따라 각각 동작 이행한다. */
		this.dispatchIntent(intent);
	}
}
