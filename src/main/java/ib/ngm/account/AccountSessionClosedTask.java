package ib.ngm.account;

import ib.mn.network.config.ClosedTask;

class AccountSessionClosedTask extends ClosedTask {
	final SessionConfig owner;
	
	AccountSessionClosedTask(SessionConfig owner) {
		this.owner = owner;
	}
	
	/**
	 * Does nothing; fills config.closedTask with a no-op.
	 */
	@Override
	public void run() {}
}
