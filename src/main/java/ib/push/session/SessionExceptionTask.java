/*
 * Exception task subclass that keeps the session profile factory it is given in a final field.
 */
package ib.push.session;

import ib.mn.network.config.ExceptionTask;

class SessionExceptionTask extends ExceptionTask {
	final SessionProfileFactory factory;

	SessionExceptionTask(SessionProfileFactory factory) {
		super();
		this.factory = factory;
	}
	@Override
	public void run() {

	}
}
