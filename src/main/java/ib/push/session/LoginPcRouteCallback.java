/*
 * Runs after AccountSessionClient.connectServer on tryLogin's fallback path. On success it records
 * the login try time, takes loginLock and reconnects the TS session, and the chain continues in
 * LoginReconnectCallback. On failure it reports failure to tryLogin's callback.
 */
package ib.push.session;

import android.content.Context;
import android.os.Handler;

import app.log.Logger;
import app.network.ConnectCallback;
import app.network.Envelope;
import app.network.constant.NetworkConstants;
import ib.mn.network.storage.TimingPreferences;

class LoginPcRouteCallback extends ConnectCallback {
	final TsSessionClient client;
	final Context context;
	final ConnectCallback callback;

	LoginPcRouteCallback(TsSessionClient client, Handler handler, Context context, ConnectCallback callback) {
		super(handler);
		this.client = client;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onComplete(boolean success, Envelope request, Envelope response) {

		if (success) {
			
			TimingPreferences.setLastTryLoginTime();
			// The lock is taken only on the success branch; LoginReconnectCallback or
			// LoginDoneCallback releases it.
			client.loginLock.lock();
			client.reconnect(context, new LoginReconnectCallback(this, null));

		} else {
			callback.startWith(false, null, null);

			if (NetworkConstants.debugLogging) {
				Logger.errorCaller("tryLogin() - getPCRoute() result = " + success);
			}
		}
	}
}
