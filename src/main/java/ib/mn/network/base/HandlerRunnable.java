package ib.mn.network.base;

import android.os.Handler;

/**
 * Handler 를 끼고 사용하기 위한 Runnable 객체
 *
 */
public abstract class HandlerRunnable implements Runnable {

	private Handler mHandler;
	public HandlerRunnable(Handler handler) {
		mHandler = handler;
	}

	public Handler getHandler() {
		return mHandler;
	}
	
	/**
	 * 해당 핸들러가 걸리면서 실행하도록 실행
	 */
	public void execute() {
		// With a handler, run() happens later on the handler's thread. Without one, it runs on the
		// caller's thread before execute returns.
		Handler h = getHandler();
		if(h == null) { // 핸들러가 설정되어 있지 않다면 직접 실행
			run();
		}
		else {
			h.post(this);
		}
	}

	@Override
	public abstract void run();
}
