package ib.push.session;

import ib.mn.network.config.IdleListener;

class IdleTask extends IdleListener {
	final SessionProfileFactory factory;

	IdleTask(SessionProfileFactory factory) {
		super();
		this.factory = factory;
	}
	@Override
	public void run() {

	}
}
