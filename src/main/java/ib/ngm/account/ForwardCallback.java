/*
 * Passes the token-mapping result to the SeaAccessTokenTask caller's callback and reports true
 * whatever the success flag says.
 */
package ib.ngm.account;

import android.os.Handler;

import app.network.ConnectCallback;
import app.network.Envelope;

class ForwardCallback extends ConnectCallback {
	
	final SeaAccessTokenTask parent;
	
	ForwardCallback(SeaAccessTokenTask parent, Handler handler) {
		super(handler);
		
		this.parent = parent;
	}
	
	@Override
	public void onComplete(boolean success, Envelope request, Envelope response) {
		parent.callback.startWith(true, request, response);
	}

}
