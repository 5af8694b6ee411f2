package ib.push.service;

import android.content.Intent;
import ib.mn.network.base.IntentTask;

/**
 * Binds one action to NetworkService.handleAlarmAlive; the intent is passed on unchanged.
 */
class AlarmAliveHandler extends IntentTask {
	final NetworkService mNetworkService;

	AlarmAliveHandler(NetworkService networkService, String action) {
		super(action);
		mNetworkService = networkService;
	}

	@Override
	public void handle(Intent intent) {
		mNetworkService.handleAlarmAlive(intent);
	}
}
