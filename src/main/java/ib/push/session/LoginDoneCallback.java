/*
 * Last step of the account-server login chain. Once the login request completes, it releases the
 * loginLock taken in LoginPcRouteCallback and passes the login result to tryLogin's callback.
 */
package ib.push.session;

import android.os.Handler;

import app.network.ConnectCallback;
import app.network.Envelope;

class LoginDoneCallback extends ConnectCallback {
	final LoginReconnectCallback parent;

	LoginDoneCallback(LoginReconnectCallback parent, Handler handler) {
		super(handler);
		this.parent = parent;
	}

	@Override
	public void onComplete(boolean success, Envelope request, Envelope response) {

		parent.parent.client.loginLock.unlock();
		parent.parent.callback.startWith(success, request, response);
	}
}
