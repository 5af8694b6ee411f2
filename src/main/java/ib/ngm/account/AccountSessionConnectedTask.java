package ib.ngm.account;

import ib.mn.network.config.ConnectedTask;

class AccountSessionConnectedTask extends ConnectedTask {
	final SessionConfig owner;
	
	AccountSessionConnectedTask(SessionConfig owner) {
		this.owner = owner;
	}
	
	/**
	 * Does nothing; fills config.connectedTask with a no-op.
	 */
	@Override
	public void run() {}

}
