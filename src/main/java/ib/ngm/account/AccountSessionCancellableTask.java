package ib.ngm.account;

import ib.mn.network.config.CancellableTask;

class AccountSessionCancellableTask extends CancellableTask {
	final SessionConfig owner;
	
	AccountSessionCancellableTask(SessionConfig owner) {
		this.owner = owner;
	}
	
	/**
	 * Does nothing; fills config.trafficTask with a no-op.
	 */
	@Override
	public void run() {}
}
