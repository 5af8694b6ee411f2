/*
 * Closes the direct-reconnect login chain: it releases the loginLock taken in tryLogin, then hands
 * the login result and both envelopes to tryLogin's callback.
 */
package ib.push.session;

import android.os.Handler;

import app.network.ConnectCallback;
import app.network.Envelope;

class PcRouteLoginDoneCallback extends ConnectCallback {
	final PcRouteLoginCallback parent;

	PcRouteLoginDoneCallback(PcRouteLoginCallback parent, Handler handler) {
		super(handler);
		this.parent = parent;
	}

	@Override
	public void onComplete(boolean success, Envelope request, Envelope response) {
		parent.client.loginLock.unlock();
		parent.callback.startWith(success, request, response);
	}
}
