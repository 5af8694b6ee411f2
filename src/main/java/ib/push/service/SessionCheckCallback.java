/*
 * The check result is first recorded in TimingPreferences. A success then forwards the server's
 * ping interval to the worker through PushDataListener. A failure asks TsSessionClient to
 * reconnect. If no PushDataListener instance exists, a success does nothing beyond that record.
 */
package ib.push.service;

import android.os.Handler;
import app.log.Logger;
import app.network.ConnectCallback;
import app.network.Envelope;
import app.network.constant.NetworkConstants;
import ib.mn.network.storage.TimingPreferences;
import app.push.protocol.IntValueMessage;
import ib.push.session.TsSessionClient;

class SessionCheckCallback extends ConnectCallback {
	final MnNetworkService mNetworkService;

	SessionCheckCallback(MnNetworkService networkService, Handler handler) {
		super(handler);
		mNetworkService = networkService;
	}

	@Override
	public void onComplete(boolean result, Envelope request, Envelope response) {
		// This runs before the branch, so both successes and failures reach TimingPreferences.
		TimingPreferences.onAliveCheck(mNetworkService.getBaseContext(), result);

		Object body;

		if (result) {
			PushDataListener pdl = PushDataListener.getInstance(); 
			if (pdl != null) {
				body = response.getBody();
				if (body == null) {
					if (NetworkConstants.debugLogging) {
						Logger.debugCaller("requestSessionChk().onResult()" +
								" - SESSION_CHECK message is null."
								);
					}

					// A reply with no body sends a fixed 20 with update false instead of a server
					// value.
					pdl.sendAliveTerm(20, false);
				} else {
					int aliveTerm = ((IntValueMessage) body).getValue();

					if (NetworkConstants.debugLogging) {
						Logger.debugAll("requestSessionChk().onResult()" +
								" - SESSION_CHECK PingInterval = ", aliveTerm
								);
					}

					// The server value is scaled by 1000, so an interval of 30 is sent as 30000
					// with update true.
					pdl.sendAliveTerm(aliveTerm * 1000, true);
				}
			} else {
				if (NetworkConstants.debugLogging) {
					Logger.errorCaller("requestSessionChk().onResult()" +
							" - PushDataListener is null. End with no work."
							);
				}
			}
		} else {
			if (NetworkConstants.debugLogging) {
				Logger.debugCaller("requestSessionChk().onError()" +
						" - SESSION_CHECK"
						);
			}

			TsSessionClient.getInstance().reconnectTs(null);
		}
	}
}
