package ib.push.service;

import android.content.Intent;
import ib.mn.network.base.IntentTask;

/**
 * Binds one action to NetworkService.onFirstConnect; the intent is passed on unchanged.
 */
class ConnectHandler extends IntentTask {
	final NetworkService mNetworkService;

	ConnectHandler(NetworkService networkService, String action) {
		super(action);
		mNetworkService = networkService;
	}

	@Override
	public void handle(Intent intent) {
		mNetworkService.onFirstConnect(intent);
	}
}
