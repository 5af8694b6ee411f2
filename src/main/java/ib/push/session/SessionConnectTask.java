/*
 * Connected-task hook in the session config; when a connection succeeds it only logs a
 * session-connect event.
 */
package ib.push.session;

import ib.mn.network.config.ConnectedTask;
import ib.push.logger.PushLogger;

class SessionConnectTask extends ConnectedTask {
	final SessionProfileFactory factory;

	SessionConnectTask(SessionProfileFactory factory) {
		super();
		this.factory = factory;
	}
	@Override
	public void run() {
		PushLogger.logEvent("TS_SESSION_CONNECT", "NetProfile-OnConnectListener");
	}
}
