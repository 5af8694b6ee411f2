package ib.ngm.account;

import ib.mn.network.config.ClosedTask;

class CancelRunnable extends ClosedTask {
	final SessionConfig owner;
	
	CancelRunnable(SessionConfig owner) {
		this.owner = owner;
	}
	
	/**
	 * Does nothing; fills config.closedTask with a no-op.
	 */
	@Override
	public void run() {}
}
