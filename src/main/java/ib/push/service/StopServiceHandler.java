package ib.push.service;

import android.content.Intent;
import ib.mn.network.base.IntentTask;

/**
 * Binds one action to NetworkService.handleStopService; the intent is passed on unchanged.
 */
class StopServiceHandler extends IntentTask {
	final NetworkService mNetworkService;

	StopServiceHandler(NetworkService networkService, String action) {
		super(action);
		mNetworkService = networkService;
	}

	@Override
	public void handle(Intent intent) {
		mNetworkService.handleStopService(intent);
	}
}
