/*
 * Handles tryLogin's direct reconnect to the stored TS address, and counts one reconnect attempt
 * on every completion. Success sends the login request, which PcRouteLoginDoneCallback finishes.
 * Failure releases loginLock and reports failure.
 */
package ib.push.session;

import android.content.Context;
import android.os.Handler;

import app.log.Logger;
import app.network.ConnectCallback;
import app.network.Envelope;
import app.network.constant.NetworkConstants;
import ib.mn.network.storage.TimingPreferences;

class PcRouteLoginCallback extends ConnectCallback {
	final TsSessionClient client;
	final Context context;
	final ConnectCallback callback;

	PcRouteLoginCallback(TsSessionClient client, Handler handler, Context context, ConnectCallback callback) {
		super(handler);
		this.client = client;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onComplete(boolean success, Envelope request, Envelope response) {

		// The count rises before the success check, so failed tries use up attempts too. For
		// example, with a limit of 3, after three direct tries without a successful login,
		// tryLogin switches to the account-server path; a successful login in RequestLoginTask
		// resets the count.
		TimingPreferences.incrementReconnectCurrentCount();

		if (NetworkConstants.debugLogging) {
			Logger.infoCaller("tryLogin() - Try login. [" +
					TimingPreferences.getReconnectCurrentCount() + "/" + TimingPreferences.getReconnectCount() + "]");
		}

		if (success) {
			client.requestLogin(context, new PcRouteLoginDoneCallback(this, null));
		} else {

			if (NetworkConstants.debugLogging) {
				Logger.errorCaller("tryLogin() - reconnect Error. stop service in S-PC.");
			}

			client.loginLock.unlock();
			callback.startWith(false, null, null);
		}
	}
}
