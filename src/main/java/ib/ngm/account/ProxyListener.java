/*
 * Message decoder for the account session that returns no handler for any method id.
 */
package ib.ngm.account;

import app.network.ConnectCallback;
import ib.mn.network.config.MessageDecoder;

class ProxyListener extends MessageDecoder {
	final SessionConfig owner;
	
	ProxyListener(SessionConfig owner) {
		this.owner = owner;
	}
	
	@Override
	public ConnectCallback createHandler(int methodID) {
		return null;
	}
}
