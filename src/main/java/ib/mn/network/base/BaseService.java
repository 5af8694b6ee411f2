/*
 * Runs a started service's work off the main thread. Each start request goes to the subclass's
 * handleStart. A subclass normally forwards it through the ServiceHandler built here, which calls
 * handleMessage on a HandlerThread looper. startWorkerThread must run before getHandler returns
 * anything but null, and stopWorkerThread ends that looper.
 */
package ib.mn.network.base;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import java.lang.reflect.Method;

/**
 * 워커 스레드에서 Intent를 처리하는 서비스의 Base Class 입니다.
 *
 */
public abstract class BaseService extends Service {

	private static final Class<?>[] mSetForegroundSignature = new Class[] {
	    int.class, Notification.class};
	private static final Class<?>[] mStopForegroundSignature = new Class[] {
	    boolean.class};

	private Method mSetForeground;
	private Method mStopForeground;
	private Object[] mSetForegroundArgs = new Object[2];
	private Object[] mStopForegroundArgs = new Object[1];

	protected HandlerThread workerThread = null;
	protected ServiceHandler handler = null;

	@Override
	public void onCreate() {
		try {
			// Looks up startForeground(int, Notification) and stopForeground(boolean) by
			// reflection on the runtime class; if either is missing, both fields are left null.
			mSetForeground = getClass().getMethod("startForeground", mSetForegroundSignature);
			mStopForeground = getClass().getMethod("stopForeground", mStopForegroundSignature);
	    } catch (NoSuchMethodException e) {
	        mSetForeground = mStopForeground = null;
	    }
	}

	@Override
	public void onStart(Intent intent, int startId) {
		handleStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleStart(intent, startId);
		// START_STICKY asks the system to recreate the service after it is killed, and it may then
		// pass a null intent to handleStart.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 워커 스레드를 시작합니다.
	 */
	protected void startWorkerThread(String threadName) {
        // With no thread yet, one is created and started; getLooper waits until that thread's
        // looper exists, so the handler is bound to a ready queue.
        if (workerThread == null) {
    	    workerThread = null;
    	    workerThread = new HandlerThread(threadName);
        	workerThread.start();
        	handler = null;
        	handler = new ServiceHandler(this, workerThread.getLooper());
        }
        else {
        	// An existing thread is reused by state: NEW is started, WAITING (an idle looper) only
        	// gets a fresh handler, and TERMINATED is replaced. Any other state, such as RUNNABLE,
        	// keeps the current thread and handler.
        	if (workerThread.getState() == Thread.State.NEW) {
        		workerThread.start();
            	handler = null;
            	handler = new ServiceHandler(this, workerThread.getLooper());
	    	}
        	else if (workerThread.getState() == Thread.State.WAITING) {
        		handler = null;
        		handler = new ServiceHandler(this, workerThread.getLooper());
        	}
        	else if (workerThread.getState() == Thread.State.TERMINATED) {
        		workerThread = null;
        		workerThread = new HandlerThread(threadName);
            	workerThread.start();
            	handler = null;
            	handler = new ServiceHandler(this, workerThread.getLooper());
        	}
        }
	}

	/**
	 * 워커 스레드를 종료합니다. 
	 */
	protected void stopWorkerThread() {
		// The handler is cleared before the looper quits, so getHandler returns null from here on.
		handler = null;
    	HandlerThread temp = workerThread;
    	workerThread = null;
    	temp.quit();
    	temp.interrupt();
    }

	/**
	 * 핸들러를 반환합니다.
	 */
	protected ServiceHandler getHandler() {
        return handler;
    }

	/**
	 * Intent 처리 Handler
	 */
	protected abstract void handleStart(Intent intent, int startId);

	/**
	 * 실제 메시지 처리 함수
	 */
	protected abstract void handleMessage(Message msg);
}
