/*
 * Handles the TS reconnect started by LoginPcRouteCallback. A successful reconnect sends the login
 * request, which LoginDoneCallback finishes. A failed reconnect releases loginLock here and
 * reports failure to tryLogin's callback.
 */
package ib.push.session;

import android.os.Handler;

import app.log.Logger;
import app.network.ConnectCallback;
import app.network.Envelope;
import app.network.constant.NetworkConstants;

class LoginReconnectCallback extends ConnectCallback {
	final LoginPcRouteCallback parent;

	LoginReconnectCallback(LoginPcRouteCallback parent, Handler handler) {
		super(handler);
		this.parent = parent;
	}

	@Override
	public void onComplete(boolean success, Envelope request, Envelope response) {

        if (success) {
			parent.client.requestLogin(parent.context, new LoginDoneCallback(this, null));
        } else {
        	
        	if (NetworkConstants.debugLogging) {
    			Logger.errorCaller("TSSessionClient.tryLogin() - reconnect Error. stop service in S-PC.");
    		}

        	// Unlock before reporting, because on this branch no later callback in the chain will
        	// release the lock.
        	parent.client.loginLock.unlock();
			parent.callback.startWith(false, null, null);
        }
	}
}
