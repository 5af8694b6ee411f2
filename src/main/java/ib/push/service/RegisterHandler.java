package ib.push.service;

import android.content.Intent;
import ib.mn.network.base.IntentTask;

/**
 * Binds one action to PushService.onActionRegister, passing the intent unchanged.
 */
class RegisterHandler extends IntentTask {
	final PushService mPushService;

	RegisterHandler(PushService pushService, String action) {
		super(action);
		mPushService = pushService;
	}

	@Override
	public void handle(Intent intent) {
		mPushService.onActionRegister(intent);
	}
}
