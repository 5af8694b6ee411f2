/*
 * Reports an unregister reply to MnPushService as success, or as failure with the
 * UNSTABLE_NETWORK_STATE reason plus an error log. In both cases it then passes the saved intent
 * to actionStartWithIntent.
 */
package ib.push.service;

import android.content.Intent;
import android.os.Handler;
import app.log.Logger;
import app.network.ConnectCallback;
import app.network.Envelope;
import ib.push.helper.PushReceiver.RegistrationErrorMsg;

class UnregisterResultCallback extends ConnectCallback {
	final MnPushService mPushService;
	final Intent mIntent;

	UnregisterResultCallback(MnPushService pushService, Handler handler,
			Intent intent) {
		super(handler);
		mPushService = pushService;
		mIntent = intent;
	}

	@Override
	public void onComplete(boolean result, Envelope request, Envelope response) {
		if (result) {
			mPushService.handleUnregisterSuccess(mIntent);
		} else {
			mPushService.handleUnregisterFail(mIntent, RegistrationErrorMsg.
					UNSTABLE_NETWORK_STATE.name());

			Logger.errorCaller("onActionUnregister() - unregister result = " +
					result); 
		}

		// This runs after either branch, unlike PushRegisterCallback, which restarts only on
		// success.
		MnNetworkService.actionStartWithIntent(mPushService.getBaseContext(),
				mIntent);
	}
}
