package ib.push.service;

import android.content.Intent;
import ib.mn.network.base.IntentTask;

/**
 * Binds one action to NetworkService.handleAlarmReroute; the intent is passed on unchanged.
 */
class AlarmRerouteHandler extends IntentTask {
	final NetworkService mNetworkService;

	AlarmRerouteHandler(NetworkService networkService, String action) {
		super(action);
		mNetworkService = networkService;
	}

	@Override
	public void handle(Intent intent) {
		mNetworkService.handleAlarmReroute(intent);
	}
}
