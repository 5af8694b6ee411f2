/*
 * Runs when the TS session closes. It marks the client logged out, records the close time, resets
 * the reconnect count, calls reconnectTs with no follow-up callback, and finally resets
 * SequenceCounter.
 */
package ib.push.session;

import app.log.Logger;
import app.network.SequenceCounter;
import ib.mn.network.config.ClosedTask;
import app.network.constant.NetworkConstants;
import ib.mn.network.storage.TimingPreferences;
import ib.push.logger.PushLogger;

class SessionCloseTask extends ClosedTask {
	final SessionProfileFactory factory;

	SessionCloseTask(SessionProfileFactory factory) {
		super();
		this.factory = factory;
	}
	@Override
	public void run() {
		if (NetworkConstants.debugLogging) Logger.errorCaller("onCloseListener() - STT - isSessionClientLogedin():" + TsSessionClient.getInstance().isLoggedIn() + ", isConnected" + TsSessionClient.getInstance().isConnected());

		TsSessionClient.getInstance().setLoggedIn(false);
		TimingPreferences.setSessionClosedTime();
		// A recorded close time and a zero count let the next tryLogin take the direct reconnect
		// path, provided a TS domain is stored and the reconnect limit is above zero.
		TimingPreferences.resetReconnectCurrentCount();
		PushLogger.logEvent("TS_SESSION_CLOSED", "NetProfile-OnCloseListener");
		TsSessionClient.getInstance().reconnectTs(null);

		SequenceCounter.reset();

		if (NetworkConstants.debugLogging) Logger.debugCaller("TSSessionClient.onCloseListener() - END");

	}
}
