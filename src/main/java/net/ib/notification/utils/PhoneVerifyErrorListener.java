/*
 * Volley error handler for the phone-number verification request: logs the stack trace and makes
 * the owner report failure.
 */
package net.ib.notification.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.log.Logger;

class PhoneVerifyErrorListener implements Response.ErrorListener {

	final LinkVerifier owner;

	PhoneVerifyErrorListener(LinkVerifier owner){
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.errorCaller(Logger.stackTraceToString(error));
		owner.notifyFailure();
	}

}
