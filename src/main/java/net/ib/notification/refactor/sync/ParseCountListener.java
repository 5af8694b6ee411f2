package net.ib.notification.refactor.sync;

import app.log.Logger;
import com.parse.CountCallback;
import com.parse.ParseException;

class ParseCountListener implements CountCallback {

	final CallbackResponseListener responseListener;

	ParseCountListener(CallbackResponseListener l) {
		responseListener = l;
	}

	@Override
	public void done(int arg0, ParseException arg1) {
		Logger.debugCaller("Parse::Callback Count = " + arg0);
		if (arg1 != null) {
			responseListener.callbackSync.onFailure(Logger.stackTraceToString(arg1));
			return;
		}

		try {
			responseListener.callbackSync.queryParseCallbacks(arg0, 0);
		} catch (Exception e) {
			String error = Logger.stackTraceToString(e);
			Logger.errorCaller(error);
			responseListener.callbackSync.onFailure(error);
		}
	}
}
