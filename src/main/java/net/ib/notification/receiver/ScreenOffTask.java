/*
 * Runnable that ScreenActionReceiver posts ten seconds after screen-off. It starts a CallbackSync
 * from the stored callback timestamp, and ScreenOffCallback moves that timestamp forward once the
 * fetch completes.
 */
package net.ib.notification.receiver;

import android.content.Context;

import net.ib.notification.global.AppPreferences;
import net.ib.notification.refactor.sync.CallbackSync;

/**
 * 화면 꺼짐 후 콜백 싱크 요청
 */
class ScreenOffTask implements Runnable {
	private final Context appContext;
	final ScreenActionReceiver screenReceiver;
	
	ScreenOffTask(ScreenActionReceiver screenReceiver, Context context) {
		this.screenReceiver = screenReceiver;
		this.appContext = context;
	}
	
	@Override
	public void run() {
		new CallbackSync(appContext, AppPreferences.getCallbackSyncTimestamp(),
				new ScreenOffCallback(ScreenOffTask.this)).fetchCallbacks();
	}
}
