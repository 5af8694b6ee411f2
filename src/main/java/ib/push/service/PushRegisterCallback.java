/*
 * On a successful register request, this starts the network service again with the saved intent.
 * On failure it only logs an error and starts nothing.
 */
package ib.push.service;

import android.content.Intent;
import android.os.Handler;
import app.log.Logger;
import app.network.ConnectCallback;
import app.network.Envelope;

class PushRegisterCallback extends ConnectCallback {
	final MnPushService mPushService;
	final Intent mIntent;

	PushRegisterCallback(MnPushService pushService, Handler handler,
			Intent intent) {
		super(handler);
		mPushService = pushService;
		mIntent = intent;
	}

	@Override
	public void onComplete(boolean result, Envelope request, Envelope response) {
		if (result) {
			MnNetworkService.actionStartWithIntent(mPushService.getBaseContext(),
					mIntent);
		} else { // something is wrong
			// The logged result is always false in this branch.
			Logger.errorCaller("onActionRegister() - pcRegister() result = " +
					result);
		}
	}
}
