package ib.push.service;

import android.content.Intent;
import ib.mn.network.base.IntentTask;

/**
 * Binds one action to NetworkService.handleDatAlive; the intent is passed on unchanged.
 */
class DatAliveHandler extends IntentTask {
	final NetworkService mNetworkService;

	DatAliveHandler(NetworkService networkService, String action) {
		super(action);
		mNetworkService = networkService;
	}

	@Override
	public void handle(Intent intent) {
		mNetworkService.handleDatAlive(intent);
	}
}
