/*
 * Traffic hook in the session config that passes the write-traffic event, with its cancellable
 * flag, to the PushDataListener singleton.
 */
package ib.push.session;

import ib.mn.network.config.CancellableTask;
import ib.push.service.PushDataListener;

class SessionWakeTask extends CancellableTask {
	final SessionProfileFactory factory;

	SessionWakeTask(SessionProfileFactory factory) {
		super();
		this.factory = factory;
	}
	@Override
	public void run() {
		PushDataListener.getInstance().sendTrafficByWrite(isCancellable());
	}
}
