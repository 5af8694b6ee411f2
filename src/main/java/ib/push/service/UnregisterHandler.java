package ib.push.service;

import android.content.Intent;
import ib.mn.network.base.IntentTask;

/**
 * Binds one action to PushService.onActionUnregister, passing the intent unchanged.
 */
class UnregisterHandler extends IntentTask {
	final PushService mPushService;

	UnregisterHandler(PushService pushService, String action) {
		super(action);
		mPushService = pushService;
	}

	@Override
	public void handle(Intent intent) {
		mPushService.onActionUnregister(intent);
	}
}
