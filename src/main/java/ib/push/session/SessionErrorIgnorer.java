/*
 * Response listener for the session config whose onResponse does nothing, so responses that reach
 * it are dropped.
 */
package ib.push.session;

import app.network.Envelope;
import ib.mn.network.config.ResponseListener;

class SessionErrorIgnorer extends ResponseListener {
	final SessionProfileFactory factory;

	SessionErrorIgnorer(SessionProfileFactory factory) {
		super();
		this.factory = factory;
	}


	@Override
	public void onResponse(Envelope response) {

	}
}
