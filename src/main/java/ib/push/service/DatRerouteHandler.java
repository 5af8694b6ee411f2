package ib.push.service;

import android.content.Intent;
import ib.mn.network.base.IntentTask;

/**
 * Binds one action to NetworkService.handleDatReroute; the intent is passed on unchanged.
 */
class DatRerouteHandler extends IntentTask {
	final NetworkService mNetworkService;

	DatRerouteHandler(NetworkService networkService, String action) {
		super(action);
		mNetworkService = networkService;
	}

	@Override
	public void handle(Intent intent) {
		mNetworkService.handleDatReroute(intent);
	}
}
