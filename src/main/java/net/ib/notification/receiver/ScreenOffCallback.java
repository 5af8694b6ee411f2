/*
 * Result handler for the callback sync that ScreenOffTask starts. A completed sync updates the
 * stored callback sync timestamp; a failure leaves it unchanged, so the next fetch starts from the
 * old timestamp.
 */
package net.ib.notification.receiver;

import net.ib.notification.global.AppPreferences;
import net.ib.notification.refactor.sync.SyncCallback;

/**
 * 콜백 싱크 결과 처리
 */
class ScreenOffCallback implements SyncCallback {
	final ScreenOffTask parentTask;
	
	ScreenOffCallback(ScreenOffTask parentTask) {
		this.parentTask = parentTask;
	}

	@Override
	public void onComplete(int resultCode, Object extra) {
		AppPreferences.updateCallbackSyncTimestamp();
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
	}
}
