package net.ib.notification.refactor.sync;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

class CallbackRetryPolicy implements RetryPolicy {

	final CallbackSync callbackSync;

	CallbackRetryPolicy(CallbackSync callbackSync) {
		this.callbackSync = callbackSync;
	}

	@Override
	public int getCurrentTimeout() {
		return 5000;
	}

	@Override
	public int getCurrentRetryCount() {
		return 0;
	}

	@Override
	public void retry(VolleyError arg0) throws VolleyError {
		throw arg0;
	}
}
