/*
 * Turns each start request into a Message for the worker thread started in onCreate, then handles
 * it there through handleIntent. This runs while holding a lock and, if permitted, the shared
 * partial wake lock. The Message's what carries the start id and its obj carries the Intent.
 */
package ib.mn.network.base;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import app.log.Logger;
import app.network.constant.NetworkConstants;
import ib.push.logger.PushLogger;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Intent 를 워커 스레드에서 처리하기 위한 서비스 래퍼 클래스 입니다.
 * <p>
 *
 */
public abstract class WorkerService extends BaseService {
	private final Lock lock = new ReentrantLock();
	static String senderPackage;

	@Override
	public void onCreate() {
		super.onCreate();
		
		Logger.debugCaller("WorkerService - onCreate()");
		
		startWorkerThread(getThreadName());
	}

	/**
	 * 핸들러 실행
	 */
	@Override
	protected void handleStart(Intent intent, int messageType) {
		if(NetworkConstants.debugLogging) {
			if (intent != null) {
				// The sender comes from the pea_package_name extra, falling back to the caller
				// extra. It is static and only set while debug logging is on, so handleMessage may
				// log a stale or null value.
				senderPackage = intent.getStringExtra("pea_package_name");
				if(TextUtils.isEmpty(senderPackage)){
					if(intent.hasExtra("caller")) {
						senderPackage = intent.getStringExtra("caller");
					}
				}
								
				Logger.errorCaller("received intent [action:" + intent.getAction() + " / sender:" + senderPackage + "]");
			} else {
				Logger.errorCaller("Intent is NULL !!! at handleStart (" + messageType +") called by " + Logger.getCallerLocation());
			}
		}
		
		try {
			// If the worker thread was never started, getHandler is null, the exception is printed
			// and the request is dropped.
			Message lTMessage = getHandler().obtainMessage();
			lTMessage.what = messageType;
			lTMessage.obj = intent;
			getHandler().sendMessage(lTMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		stopWorkerThread();
	}
	
	/**
	 * block 처리할 메시지 핸들러
	 */
	@Override
	protected final void handleMessage(Message msg) {
		// The wake lock is taken after the lock and released in finally only if acquire succeeded,
		// so each acquire is paired with one release.
		lock.lock();
		/*************** Wake Lock 획득 **************/
		boolean acquired = WakeLockManager.getWakeLock(this, getThreadName()).acquire();
		/***************************************************************/
		try {
			// A null intent, possible after a sticky restart, throws at getAction; the catch skips
			// handleIntent, and finally still releases.
			Intent intent = (Intent)msg.obj;
			
			PushLogger.logEvent("WAKELOCK_ACTION", "action : " + intent.getAction() + " by " + senderPackage);
			
			handleIntent(intent, msg.what);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			/*************** Wake Lock 해제 **************/
			if (acquired) {
				WakeLockManager.getWakeLock(this, getThreadName()).release();
			}
			/***************************************************************/
			lock.unlock();
		}
	}
	
	/**
	 * 실제 intent 를 처리하기 위한 방법.
	 * @param msgType handleStart 하면서 전달받은 특정 메시지 형식
	 */
	public abstract void handleIntent(Intent intent, int msgType);
	
	/**
	 * 스레드명 획득
	 */
	public abstract String getThreadName();
	
}
