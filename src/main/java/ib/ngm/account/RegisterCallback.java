/*
 * Continues registration after connect: if a Pc token is cached for this device, the account
 * registration runs at once. Otherwise a logout request runs first, and RegisterRetryCallback
 * resumes registration. A failed connect reports false to the caller. accountId holds the phone
 * number passed to registerAccount.
 */
package ib.ngm.account;

import android.content.Context;
import android.os.Handler;

import app.network.ConnectCallback;
import app.network.Envelope;
import app.log.Logger;
import app.network.constant.NetworkConstants;
import ib.mn.network.storage.TokenMemory;
import ib.mn.network.util.DeviceId;

class RegisterCallback extends ConnectCallback {
	
	final AccountSessionClient client;
	final Context context;
	final String accountId;
	final String appId;
	final String appSecret;
	final ConnectCallback callback;
	
	RegisterCallback(AccountSessionClient client, Handler handler, Context context, String accountId, String appId, String appSecret, ConnectCallback callback) {
		super(handler);
		
		this.client = client;
		this.context = context;
		this.accountId = accountId;
		this.appId = appId;
		this.appSecret = appSecret;
		this.callback = callback;
	}
	
	@Override
	public void onComplete(boolean success, Envelope request, Envelope response) {
		if (success) {
			// The Pc token is looked up by this device's unique id, so it must already be cached
			// for registration to go straight ahead.
			if (TokenMemory.getPcToken(DeviceId.getUniqueDeviceId(context)) != null) {
				
				client.doRegisterAccount(context, accountId, appId, appSecret, callback);
			} else {
				// Passing this as parent lets the retry reuse the saved phone number, credentials
				// and caller callback.
				client.requestLogout(context, new RegisterRetryCallback(this, null));
			}
		} else {
			if (NetworkConstants.debugLogging) {
				Logger.errorCaller("register() - connect Error.");
			}
			callback.startWith(false, null, null);
		}
	}
}
