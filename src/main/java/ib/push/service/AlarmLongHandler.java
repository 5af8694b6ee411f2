package ib.push.service;

import android.content.Intent;
import ib.mn.network.base.IntentTask;

/**
 * Binds one action to NetworkService.handleAlarmLong; the intent is passed on unchanged.
 */
class AlarmLongHandler extends IntentTask {
	final NetworkService mNetworkService;

	AlarmLongHandler(NetworkService networkService, String action) {
		super(action);
		mNetworkService = networkService;
	}

	@Override
	public void handle(Intent intent) {
		mNetworkService.handleAlarmLong(intent);
	}
}
