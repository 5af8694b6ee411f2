package ib.push.service;

import android.content.Intent;
import ib.mn.network.base.IntentTask;

/**
 * Binds one action to PushService.onOrder, passing the intent unchanged.
 */
class DatOrderHandler extends IntentTask {
	final PushService mPushService;

	DatOrderHandler(PushService pushService, String action) {
		super(action);
		mPushService = pushService;
	}

	@Override
	public void handle(Intent intent) {
		mPushService.onOrder(intent);
	}
}
