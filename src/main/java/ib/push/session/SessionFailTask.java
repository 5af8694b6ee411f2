/*
 * Connect-failed hook in the session config; when a connection attempt fails it only logs a
 * session-fail event.
 */
package ib.push.session;

import ib.mn.network.config.ConnectFailedTask;
import ib.push.logger.PushLogger;

class SessionFailTask extends ConnectFailedTask {
	final SessionProfileFactory factory;

	SessionFailTask(SessionProfileFactory factory) {
		super();
		this.factory = factory;
	}
	@Override
	public void run() {
		PushLogger.logEvent("TS_SESSION_FAIL", "NetProfile-onConnectionFailListener");
	}
}
