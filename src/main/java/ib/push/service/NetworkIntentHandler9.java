package ib.push.service;

import android.content.Intent;
import ib.mn.network.base.IntentTask;

/**
 * Binds one action to NetworkService.handleAlarmReroute; the intent is passed on unchanged.
 */
class NetworkIntentHandler9 extends IntentTask {
	final NetworkService mNetworkService;

	NetworkIntentHandler9(NetworkService networkService, String action) {
		super(action);
		mNetworkService = networkService;
	}

	@Override
	public void handle(Intent intent) {
		NetworkService ns = mNetworkService;
		ns.handleAlarmReroute(intent);
	}
}
