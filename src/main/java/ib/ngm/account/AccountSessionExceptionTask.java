/*
 * Exception hook for the account session: it disconnects the shared client, passing null, but only
 * while it is still connected.
 */
package ib.ngm.account;

import ib.mn.network.config.ExceptionTask;

class AccountSessionExceptionTask extends ExceptionTask {
	final SessionConfig owner;
	
	AccountSessionExceptionTask(SessionConfig owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		if (AccountSessionClient.getInstance().isConnected()) {
			AccountSessionClient.getInstance().disconnect(null);
		}
	}
}
