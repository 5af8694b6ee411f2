/*
 * Error listener for the session config whose onError does nothing, so error envelopes that reach
 * it are dropped.
 */
package ib.push.session;

import app.network.Envelope;
import ib.mn.network.config.ErrorListener;

class SessionResponseIgnorer extends ErrorListener {
	final SessionProfileFactory factory;

	SessionResponseIgnorer(SessionProfileFactory factory) {
		super();
		this.factory = factory;
	}


	@Override
	public void onError(Envelope response) {

	}
}
