package ib.push.service;

import android.content.Intent;
import ib.mn.network.base.IntentTask;

/**
 * Binds one action to NetworkService.handleStartService; the intent is passed on unchanged.
 */
class StartServiceHandler extends IntentTask {
	final NetworkService mNetworkService;

	StartServiceHandler(NetworkService networkService, String action) {
		super(action);
		mNetworkService = networkService;
	}

	@Override
	public void handle(Intent intent) {
		mNetworkService.handleStartService(intent);
	}
}
