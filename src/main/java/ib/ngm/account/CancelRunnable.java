package ib.ngm.account;

import ib.mn.network.config.CallbackTaskC;

class CancelRunnable extends CallbackTaskC {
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
