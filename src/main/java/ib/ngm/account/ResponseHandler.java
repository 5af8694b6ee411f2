/*
 * Error listener for the account session whose onError ignores every response.
 */
package ib.ngm.account;

import app.network.Envelope;
import ib.mn.network.config.ErrorListener;

class ResponseHandler extends ErrorListener {
	final SessionConfig owner;
	
	ResponseHandler(SessionConfig owner) {
		this.owner = owner;
	}
	
	@Override
	public void onError(Envelope response) {
	}
}
