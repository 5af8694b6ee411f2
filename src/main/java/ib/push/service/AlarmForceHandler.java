package ib.push.service;

import android.content.Intent;
import ib.mn.network.base.IntentTask;

/**
 * Binds one action to NetworkService.handleAlarmForce; the intent is passed on unchanged.
 */
class AlarmForceHandler extends IntentTask {
	final NetworkService mNetworkService;

	AlarmForceHandler(NetworkService networkService, String action) {
		super(action);
		mNetworkService = networkService;
	}

	@Override
	public void handle(Intent intent) {
		mNetworkService.handleAlarmForce(intent);
	}
}
