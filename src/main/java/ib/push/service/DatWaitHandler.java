package ib.push.service;

import android.content.Intent;
import ib.mn.network.base.IntentTask;

/**
 * Binds one action to NetworkService.handleDatWait; the intent is passed on unchanged.
 */
class DatWaitHandler extends IntentTask {
	final NetworkService mNetworkService;

	DatWaitHandler(NetworkService networkService, String action) {
		super(action);
		mNetworkService = networkService;
	}

	@Override
	public void handle(Intent intent) {
		mNetworkService.handleDatWait(intent);
	}
}
