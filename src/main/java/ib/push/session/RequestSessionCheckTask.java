/*
 * Sends a session-check request with an empty body over the TS connection and reports the outcome.
 * A reply is passed to the callback as success along with both envelopes; an error is passed as
 * failure with no envelopes. Both outcomes are logged with the request id.
 */
package ib.push.session;

import android.content.Context;

import app.log.Logger;
import app.network.ConnectCallback;
import app.network.Envelope;
import app.network.NetConnectionManager;
import app.network.constant.NetworkConstants;
import ib.mn.network.request.NetworkRequest;
import ib.push.logger.PushLogger;
import app.push.protocol.EmptyMessage;

class RequestSessionCheckTask extends NetworkRequest {
	final TsSessionClient client;
	final Context context;
	final ConnectCallback callback;

	/**
	 * The first context goes to NetworkRequest; the second is kept for event logging.
	 */
	RequestSessionCheckTask(TsSessionClient client, Context context, NetConnectionManager manager, Context context2, ConnectCallback callback) {
		super(context, manager);
		this.client = client;
		this.context = context2;
		this.callback = callback;
	}

	@Override
	protected Envelope buildRequest() {

		if (NetworkConstants.debugLogging) {
			Logger.debugCaller("requestSessionChk().onPreExecute() - SESSION_CHECK");
		}
		
		// send session-check request

		EmptyMessage body = new EmptyMessage();

		//create envelope
		Envelope envelope = new Envelope();
		envelope.setVersion("1.0.0");
		envelope.setType(Envelope.REQUEST);
		// A fixed method id identifies the session check. Any reply counts as success without its
		// body being read.
		envelope.setMethodId(244317941);
		envelope.setBody(body);

		PushLogger.logEventWithContext(context, "TS_SESSION_CHECK_REQUEST", "RequestId: " + envelope.getRequestId());
		
		return envelope;
	}

	@Override
	protected Object compute(Envelope request, Envelope response) {

		if (NetworkConstants.debugLogging) {
			Logger.debugCaller("requestSessionChk().onResult() - SESSION_CHECK");
		}
		
		PushLogger.logEventWithContext(context, "TS_SESSION_CHECK_RESULT", "SUCCESS - RequestId: " + request.getRequestId());
		
		// This check does not touch loginLock or loggedIn, so callers decide what a failed check
		// means for the session.
		callback.startWith(true, request, response);

		return null;
	}

	@Override
	protected Object process(Envelope envelope) {

		Logger.debugCaller("requestSessionChk().onError() - SESSION_CHECK");
		
		PushLogger.logEventWithContext(context, "TS_SESSION_CHECK_RESULT", "ERROR - RequestId: " + envelope.getRequestId());
		callback.startWith(false, null, null);
		
		return null;
	}

}
