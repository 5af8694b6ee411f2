/*
 * Second step after requestLogout: on success it registers with the arguments saved in the parent
 * RegisterCallback; otherwise it reports false to the parent's callback.
 */
package ib.ngm.account;

import android.os.Handler;

import app.network.ConnectCallback;
import app.network.Envelope;

class RegisterRetryCallback extends ConnectCallback {

	final RegisterCallback parent;

	RegisterRetryCallback(RegisterCallback parent, Handler handler) {
		super(handler);

		this.parent = parent;
	}

	@Override
	public void onComplete(boolean success, Envelope request, Envelope response) {
		if (success) {
			parent.client.doRegisterAccount(parent.context, parent.accountId, parent.appId, parent.appSecret, parent.callback);
		} else {
			parent.callback.startWith(false, null, null);
		}
	}

}
