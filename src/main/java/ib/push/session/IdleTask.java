package ib.push.session;

import ib.mn.network.config.CallbackTaskF;

class IdleTask extends CallbackTaskF {
	final SessionProfileFactory factory;

	IdleTask(SessionProfileFactory factory) {
		super();
		this.factory = factory;
	}
	@Override
	public void run() {

	}
}
