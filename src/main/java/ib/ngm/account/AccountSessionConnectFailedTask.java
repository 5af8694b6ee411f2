package ib.ngm.account;

import ib.mn.network.config.ConnectFailedTask;

class AccountSessionConnectFailedTask extends ConnectFailedTask {
	final SessionConfig owner;
	
	AccountSessionConnectFailedTask(SessionConfig owner) {
		this.owner = owner;
	}
	
	/**
	 * Does nothing; fills config.connectFailedTask with a no-op.
	 */
	@Override
	public void run() {}
}
