/*
 * Sends the TS login request, which carries this device's stored PC token and package name, and
 * turns the reply into session state. On a success code it marks the client logged in, resets the
 * try time and the reconnect count, applies the server timing policy unless a local policy is
 * forced, then reports success and sends the SPC broadcast. An invalid-token code clears the
 * stored tokens, reports failure and notifies the registering app. Any other code, a reply without
 * a body, or a local error reports failure. Each path calls the callback once.
 */
package ib.push.session;

import android.content.Context;

import app.log.Logger;
import app.network.ConnectCallback;
import app.network.Envelope;
import app.network.NetConnectionManager;
import app.network.constant.NetworkConstants;
import app.network.constant.ResCode;
import ib.mn.network.request.NetworkRequest;
import ib.mn.network.storage.TimingPreferences;
import ib.mn.network.storage.TokenMemory;
import ib.mn.network.util.DeviceId;
import ib.push.logger.PushLogger;
import app.push.protocol.DeviceRegistration;
import app.push.protocol.DeviceStats;
import app.push.protocol.ExtendedRegisterRequest;
import app.push.protocol.PcTokenPackage;
import app.push.protocol.PushResponse2;
import ib.push.service.PushDataListener;

class RequestLoginTask extends NetworkRequest {
	final TsSessionClient client;
	final Context context;
	final ConnectCallback callback;

	/**
	 * The first context goes to NetworkRequest; the second is stored and used for event logging,
	 * the token lookup and the package name.
	 */
	RequestLoginTask(TsSessionClient client, Context context, NetConnectionManager manager, Context context2, ConnectCallback callback) {
		super(context, manager);
		this.client = client;
		this.context = context2;
		this.callback = callback;
	}

	@Override
	protected Envelope buildRequest() {
		if (NetworkConstants.debugLogging) {
			Logger.debugCaller("requestLogin().onPreExecute() - MPCPTS_Login");
		}

		PushLogger.logEventWithContext(context, "TS_REQUEST_LOGIN", "======================");
		
		//create body
		PcTokenPackage body = new PcTokenPackage();
		// The PC token is looked up under this device's unique id, and the same lookup is used in
		// tryLogin.
		body.setPcToken(TokenMemory.getPcToken(DeviceId.getUniqueDeviceId(context))).setPackageName(context.getPackageName());
		
		//create envelope
		Envelope envelope = new Envelope();
		// A fixed version, the request type and a fixed method id identify the login call to the
		// server.
		envelope.setVersion("1.0.0");
		envelope.setType(Envelope.REQUEST);
		envelope.setMethodId(250301424);
		envelope.setBody(body);

		return envelope;
	}

	@Override
	protected Object compute(Envelope request, Envelope response) {
		PushResponse2 commonRes = (PushResponse2)response.getBody();
		// A reply with no body is handled like a local error: process reports failure with no
		// envelopes.
		if (commonRes == null) return process(request);
		
		if (NetworkConstants.debugLogging) {
			Logger.debugAll("requestLogin().onResult() - MPCPTS_Login ResultCode = ", commonRes.getResult().getDescription());
		}
		int result = commonRes.getResult().getCode();
		PushLogger.logEventWithContext(context, "TS_LOGIN_RESULT", "Response code:" + result + " (" + commonRes.getResult().getDescription() + ")");
		
		if (result == ResCode.SUCCESS.getNumber()) {
			//로그인 성공시에도 last_try time 리셋시킨다.
			TimingPreferences.resetLastTryLoginTime();
			client.setLoggedIn(true);

			// Resetting the reconnect count restores the full number of direct reconnect tries for
			// tryLogin.
			TimingPreferences.resetReconnectCurrentCount();

			PushDataListener pushDataListener = PushDataListener.getInstance();
			
			// -1 marks a value the server did not send. The checks below apply only values above
			// zero, so missing data or a null DeviceStats leaves the stored settings unchanged.
			int ping_interval = -1;	//second
			int connect_delay = -1;	//second
			int reconnet_timeout = -1;	//second
			int reconnect_count = -1;
			int pcRoutePeriod = -1;
			
			// The policy values come from the DeviceStats counters: open count as ping interval,
			// received count as connect delay, close count as reconnect timeout, sent count as
			// reconnect count, and error count as PC route period.
			DeviceStats dat = commonRes.getData();

			if(dat != null)
			{
				ping_interval = dat.getOpenCount();
				connect_delay = dat.getReceivedCount();
				reconnet_timeout = dat.getCloseCount();
				reconnect_count = dat.getSentCount();
				pcRoutePeriod = dat.getErrorCount();
				
			}

			if (NetworkConstants.debugLogging) {
				Logger.infoAll("requestLogin().onResult() - Policy field value :: ",
						"\nping interval = ", ping_interval,
						"\nconnect_delay = ", connect_delay,
						"\nreconnet_timeout = ", reconnet_timeout,
						"\nreconnect_count = ", reconnect_count,
						"\npcRoutePeriod = ", pcRoutePeriod,
						"\nUseLocalPolicy = ", TimingPreferences.isUseLocalPolicy());
			}

			// When local policy is forced, the server values are only logged and nothing is
			// stored.
			if(TimingPreferences.isUseLocalPolicy()) {
				if (NetworkConstants.debugLogging) {
					Logger.debugAll("Server Policy is Ignored!!!",
							"\nping interval = ", TimingPreferences.getAliveTerm() / 1000L,
							"\nconnect_delay = ", TimingPreferences.getConnectDelay(),
							"\nreconnet_timeout = ", TimingPreferences.getReconnectTime() / 1000L,
							"\nreconnect_count = ", TimingPreferences.getReconnectCount(),
							"\npcRoutePeriod = ", TimingPreferences.getPcRoutePeriod(),
							"\nUseLocalPolicy = ", TimingPreferences.isUseLocalPolicy());
				}
			} else {
				// Time values arrive in seconds and are stored multiplied by 1000; for example, a
				// connect delay of 5 becomes 5000. The reconnect count is stored unscaled.
				if(connect_delay > 0) {
					TimingPreferences.setConnectDelay(connect_delay * 1000);
				}

				if(reconnet_timeout > 0) {
					TimingPreferences.setReconnectTime(reconnet_timeout * 1000);
				}

				if(reconnect_count > 0) {
					TimingPreferences.setReconnectCount(reconnect_count);
				}
				
				// A new ping interval also restarts the keep-alive timer in PushDataListener, and
				// a new PC route period triggers a reroute, in each case only when that listener
				// exists.
				if(ping_interval > 0) {
					TimingPreferences.setMaxAliveTerm(ping_interval * 1000);
					
					if(pushDataListener != null) {
						// reset keep alive timer. server set interval for keep alive message.
						pushDataListener.sendAliveTerm(TimingPreferences.getAliveTerm(), true);
					}
				}
				if(pcRoutePeriod > 0) {
					TimingPreferences.setPcRoutePeriod(pcRoutePeriod * 1000);
					
					if(pushDataListener != null) {
						// reset pc route request timer
						pushDataListener.sendReroute();
					}
				}
			}

			// Success is reported to the login chain, which releases loginLock, before the SPC
			// broadcast is sent.
			callback.startWith(true, null, null);
			
			//send to within avilable spc
			client.sendSetSpcBroadcast(context);

		} else if (result == ResCode.INVALID_TOKEN.getNumber()) {
			if (NetworkConstants.debugLogging) {
				Logger.errorCaller("requestLogin() fail. Cause invalid token.");
			}
			// The failure is reported as a throwable whether or not debug logging is on.
			Logger.reportThrowable(new RuntimeException("requestLogin() fail. Cause invalid token."));
			String deviceId = DeviceId.getUniqueDeviceId(context);
			// Both stored tokens for this device are set to null; tryLogin stops the service and
			// re-registers whenever it reads back no PC token.
			TokenMemory.setPcToken((DeviceRegistration)null, deviceId);
			TokenMemory.setAppAccessToken((ExtendedRegisterRequest)null, deviceId);
			
			// Failure is passed with both envelopes here, unlike local errors, which pass none.
			callback.startWith(false, request, response);
			client.notifyRegisterError(context);

		} else {
			if (NetworkConstants.debugLogging) {
				Logger.errorCaller("requestLogin() fail. stop service in S-PC.");
			}
			Logger.reportThrowable(new RuntimeException("requestLogin() fail. stop service in S-PC."));
			callback.startWith(false, request, response);
		}

		// The return value is always null; results reach the caller only through the callback.
		return null;
	}

	@Override
	protected Object process(Envelope envelope) {
		if (NetworkConstants.debugLogging) {
			Logger.errorCaller("requestLogin().onError() - " + envelope.toString());
		}		

		// Called for local failures and for replies without a body; it logs and reports failure
		// with no envelopes.
		PushLogger.logEventWithContext(context, "TS_LOGIN_RESULT", "Error from Device Locally...");
		
		callback.startWith(false, null, null);

		return null;
	}

}
