package ib.ngm.account;

import ib.mn.network.config.CallbackTaskD;

class StopRunnable extends CallbackTaskD {
	final SessionConfig owner;
	
	StopRunnable(SessionConfig owner) {
		this.owner = owner;
	}
	
	/**
	 * Does nothing; fills config.connectedTask with a no-op.
	 */
	@Override
	public void run() {}

}
