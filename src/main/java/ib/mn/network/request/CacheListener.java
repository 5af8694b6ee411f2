/*
 * Connection callback that returns completion envelopes to the NetworkRequest that owns it.
 */
package ib.mn.network.request;

import android.os.Handler;

import app.network.ConnectCallback;
import app.network.Envelope;

class CacheListener extends ConnectCallback {

	final NetworkRequest owner;

	/**
	 * NetworkRequest passes a null handler through to ConnectCallback.
	 */
	CacheListener(NetworkRequest task, Handler handler) {
		super(handler);
		this.owner = task;
	}

	@Override
	public void onComplete(boolean hasMainProcess, Envelope response, Envelope result) {
		owner.dispatchCallback(hasMainProcess, response, result);
	}

}
