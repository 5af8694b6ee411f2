package ib.push.service;

import android.content.Intent;
import android.os.Handler;
import app.network.ConnectCallback;
import app.network.Envelope;

/**
 * Ignores the result, so success and failure both pass the saved intent to handleDatReroute.
 */
class ServiceRestartCallback extends ConnectCallback {
	final MnNetworkService mNetworkService;
	final Intent mIntent;

	ServiceRestartCallback(MnNetworkService networkService, Handler handler,
			Intent intent) {
		super(handler);
		mNetworkService = networkService;
		mIntent = intent;
	}

	@Override
	public void onComplete(boolean result, Envelope request, Envelope response) {
		mNetworkService.handleDatReroute(mIntent);
	}
}
