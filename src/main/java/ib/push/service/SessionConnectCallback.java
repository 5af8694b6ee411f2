/*
 * Handles a session connect reply and, in most paths, broadcasts SESSION_CONNECT_RESULT with no
 * extras. One failure path differs: an INVALID_TOKEN code with both appid and appsecretkey in the
 * saved intent restarts registration instead, by starting the REGISTER action in this package with
 * the intent's extras. Any other failure code calls onLongWait before broadcasting.
 */
package ib.push.service;

import android.content.Intent;
import android.os.Handler;
import app.network.ConnectCallback;
import app.network.Envelope;
import app.network.constant.ResCode;
import app.push.protocol.PushResponse2;

class SessionConnectCallback extends ConnectCallback {
	final MnPushService mPushService;
	final Intent mIntent;

	SessionConnectCallback(MnPushService pushService, Handler handler,
			Intent intent) {
		super(handler);
		mPushService = pushService;
		mIntent = intent;
	}

	@Override
	public void onComplete(boolean result, Envelope request, Envelope response) {
		Intent intent;

		if (result) {
			intent = new Intent("ib.push.receiver.SESSION_CONNECT_RESULT");
			mPushService.sendBroadcast(intent);
		} else {
			// A failure without a response has no code to inspect, so it only broadcasts.
			if (response == null) {
				intent = new Intent("ib.push.receiver.SESSION_CONNECT_RESULT");
				mPushService.sendBroadcast(intent);
				return;
			}
			
			PushResponse2 body = (PushResponse2) response.getBody();
			if (body.getResponseCode().getCode().intValue() ==
					ResCode.INVALID_TOKEN.getNumber()) {
				// Both extras must be present to register again; otherwise only the result is
				// broadcast.
				if (mIntent.hasExtra("appid") &&
						mIntent.hasExtra("appsecretkey")) {
					intent = new Intent("ib.push.service.REGISTER");
					intent.putExtras(mIntent); 
					intent.setPackage(mPushService.getPackageName());
					mPushService.startService(intent);
				} else {
					intent = new Intent("ib.push.receiver.SESSION_CONNECT_RESULT");
					mPushService.sendBroadcast(intent);
				}
			} else {
				mPushService.onLongWait(mIntent);
				intent = new Intent("ib.push.receiver.SESSION_CONNECT_RESULT");
				mPushService.sendBroadcast(intent);
			}
		}
	}
}
