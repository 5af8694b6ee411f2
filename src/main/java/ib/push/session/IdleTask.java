package ib.push.session;

import ib.mn.network.config.ExceptionTask;

class IdleTask extends ExceptionTask {
	final SessionProfileFactory factory;

	IdleTask(SessionProfileFactory factory) {
		super();
		this.factory = factory;
	}
	@Override
	public void run() {

	}
}
