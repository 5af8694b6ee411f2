package ib.push.service;

import android.content.Intent;
import ib.mn.network.base.IntentTask;

/**
 * Binds one action to PushService.onMessage, passing the intent unchanged.
 */
class DatMsgHandler extends IntentTask {
	final PushService mPushService;

	DatMsgHandler(PushService pushService, String action) {
		super(action);
		mPushService = pushService;
	}

	@Override
	public void handle(Intent intent) {
		mPushService.onMessage(intent);
	}
}
