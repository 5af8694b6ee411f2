/*
 * On success, this reads the token from the LoginResponse body, stores its bytes in the saved
 * intent as appaccesstoken and reports success. On failure it reports an unstable network state.
 * Either way, the intent is then passed to actionStartWithIntent.
 */
package ib.push.service;

import android.content.Intent;
import android.os.Handler;
import app.network.ConnectCallback;
import app.network.Envelope;
import ib.push.helper.PushReceiver.RegistrationErrorMsg;
import app.push.protocol.ExtendedRegisterRequest;
import app.push.protocol.LoginResponse;

class RegisterTokenCallback extends ConnectCallback {
	final MnPushService mPushService;
	final Intent mIntent;

	RegisterTokenCallback(MnPushService pushService, Handler handler,
			Intent intent) {
		super(handler);
		mPushService = pushService;
		mIntent = intent;
	}

	@Override
	public void onComplete(boolean result, Envelope request, Envelope response) {
		if (result) {
			LoginResponse res = (LoginResponse) response.getBody();
			ExtendedRegisterRequest token = res.getToken();
			try {
				// A RuntimeException here is printed and ignored, so success is still reported,
				// just without the extra.
				mIntent.putExtra("appaccesstoken", token.toByteArray());
			} catch (RuntimeException ex) {
				ex.printStackTrace();
			}

			mPushService.handleRegisterSuccess(mIntent, token); 
		} else {
			mPushService.handleRegisterFail(mIntent, RegistrationErrorMsg.
					UNSTABLE_NETWORK_STATE.name());
		}

		MnNetworkService.actionStartWithIntent(mPushService.getBaseContext(),
				mIntent);
	}

}
