package ib.push.service;

import android.content.Intent;
import ib.mn.network.base.IntentTask;

/**
 * Binds one action to NetworkService.handleAlarmCollect; the intent is passed on unchanged.
 */
class AlarmCollectHandler extends IntentTask {
	final NetworkService mNetworkService;

	AlarmCollectHandler(NetworkService networkService, String action) {
		super(action);
		mNetworkService = networkService;
	}

	@Override
	public void handle(Intent intent) {
		mNetworkService.handleAlarmCollect(intent);
	}
}
