package ib.ngm.account;

import app.network.ConnectCallback;
import ib.mn.network.config.NetworkListener;

class ProxyListener extends NetworkListener {
	final SessionConfig owner;
	
	ProxyListener(SessionConfig owner) {
		this.owner = owner;
	}
	
	/**
	 * Returns no callback for any method id.
	 */
	@Override
	public ConnectCallback createCallback(int methodID) {
		return null;
	}
}
