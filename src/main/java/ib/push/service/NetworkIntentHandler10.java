package ib.push.service;

import android.content.Intent;
import ib.mn.network.base.IntentTask;

/**
 * Binds one action to NetworkService.handleDatTraffic; the intent is passed on unchanged.
 */
class NetworkIntentHandler10 extends IntentTask {
	final NetworkService mNetworkService;

	NetworkIntentHandler10(NetworkService networkService, String action) {
		super(action);
		mNetworkService = networkService;
	}

	@Override
	public void handle(Intent intent) {
		NetworkService ns = mNetworkService;
		ns.handleDatTraffic(intent);
	}
}
