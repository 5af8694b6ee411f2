/*
 * Runs on DeviceMsgDBObserver's executor. It starts the CHECK_INTEGRITY service, with the intent
 * limited to the app's own package, and always returns null.
 */
package net.ib.notification.service.observer;

import android.content.Intent;

import java.util.concurrent.Callable;

public class IntegrityCheckTask implements Callable {
	
	final DeviceMsgDBObserver observer;
	
	public IntegrityCheckTask(DeviceMsgDBObserver observer) {
		super();
		this.observer = observer;
	}
	
	@Override
	public Object call() {
		return sendCheckIntegrity();
	}
	
	public Void sendCheckIntegrity() {
		Intent intent = new Intent("net.ib.notification.CHECK_INTEGRITY");
		intent.setPackage(observer.mContext.getPackageName());
		observer.mContext.startService(intent);
		return null;
	}
	
}
