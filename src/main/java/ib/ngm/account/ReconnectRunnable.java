package ib.ngm.account;

import ib.mn.network.config.ExceptionTask;

class ReconnectRunnable extends ExceptionTask {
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
