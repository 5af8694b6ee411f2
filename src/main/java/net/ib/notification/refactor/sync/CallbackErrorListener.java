package net.ib.notification.refactor.sync;

import app.log.Logger;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class CallbackErrorListener implements Response.ErrorListener {

	final CallbackSync callbackSync;

	CallbackErrorListener(CallbackSync callbackSync) {
		this.callbackSync = callbackSync;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		String error = Logger.stackTraceToString(arg0);
		Logger.errorCaller(error);
		callbackSync.onFailure(error);
	}
}
