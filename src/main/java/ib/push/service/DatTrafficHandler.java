package ib.push.service;

import android.content.Intent;
import ib.mn.network.base.IntentTask;

/**
 * Binds one action to NetworkService.handleDatTraffic; the intent is passed on unchanged.
 */
class DatTrafficHandler extends IntentTask {
	final NetworkService mNetworkService;

	DatTrafficHandler(NetworkService networkService, String action) {
		super(action);
		mNetworkService = networkService;
	}

	@Override
	public void handle(Intent intent) {
		mNetworkService.handleDatTraffic(intent);
	}
}
