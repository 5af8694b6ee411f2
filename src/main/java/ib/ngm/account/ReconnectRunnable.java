package ib.ngm.account;

import ib.mn.network.config.CallbackTaskF;

class ReconnectRunnable extends CallbackTaskF {
	final SessionConfig owner;
	
	ReconnectRunnable(SessionConfig owner) {
		this.owner = owner;
	}
	
	/**
	 * Only disconnects, and only while the shared client is connected.
	 */
	@Override
	public void run() {
		if (AccountSessionClient.getInstance().isConnected()) {
			AccountSessionClient.getInstance().disconnect(null);
		}
	}
}
