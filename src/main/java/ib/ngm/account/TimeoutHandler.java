/*
 * Response listener for the account session whose onResponse does nothing with any response.
 */
package ib.ngm.account;

import app.network.Envelope;
import ib.mn.network.config.ResponseListener;

class TimeoutHandler extends ResponseListener {
	final SessionConfig owner;
	
	TimeoutHandler(SessionConfig owner) {
		this.owner = owner;
	}
	
	@Override
	public void onResponse(Envelope response) {}
}
