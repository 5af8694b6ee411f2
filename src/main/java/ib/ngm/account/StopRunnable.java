package ib.ngm.account;

import ib.mn.network.config.ConnectedTask;

class StopRunnable extends ConnectedTask {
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
