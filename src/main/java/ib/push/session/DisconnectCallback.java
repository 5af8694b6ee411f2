/*
 * Completion step for TsSessionClient.disconnectWithCallback. It releases the loginLock that
 * method took before disconnecting, then forwards the result to the caller's callback if one was
 * given.
 */
package ib.push.session;

import android.os.Handler;

import app.log.Logger;
import app.network.ConnectCallback;
import app.network.Envelope;
import app.network.constant.NetworkConstants;

class DisconnectCallback extends ConnectCallback {
	final TsSessionClient client;
	final ConnectCallback callback;

	DisconnectCallback(TsSessionClient client, Handler handler, ConnectCallback callback) {
		super(handler);
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void onComplete(boolean success, Envelope request, Envelope response) {

		// The unlock runs on both outcomes, so a failed disconnect still releases the lock taken
		// in disconnectWithCallback.
		client.loginLock.unlock();

		if (NetworkConstants.debugLogging) {
			Logger.errorCaller("Disconnected from TS...");
		}
		
		if(callback != null) {
			callback.startWith(success, request, response);
		}
	}
}
