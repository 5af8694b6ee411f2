/*
 * Sends one request that pairs the cached Pea token, as the IPNS token, with the Sea token, as the
 * GCM token, and reports the outcome to the given callback. Success is reported only when the
 * response body carries ResCode.SUCCESS. Every other path, including a missing body or a transport
 * error, gives false with null envelopes.
 */
package ib.ngm.account;

import android.content.Context;

import app.log.Logger;
import app.network.ConnectCallback;
import app.network.Envelope;
import app.network.NetConnectionManager;
import app.network.constant.NetworkConstants;
import app.network.constant.ResCode;
import ib.mn.network.request.NetworkRequest;
import app.push.protocol.CodeResponse;
import app.push.protocol.ExtendedRegisterRequest;
import app.push.protocol.PushTokenRegistration;

class RegistTokenMapTask extends NetworkRequest {
	
	final AccountSessionClient client;
	final ExtendedRegisterRequest peaToken;
	final ExtendedRegisterRequest seaToken;
	
	final ConnectCallback callback;
		
	RegistTokenMapTask(AccountSessionClient client, Context context, NetConnectionManager manager, ExtendedRegisterRequest peaToken, ExtendedRegisterRequest seaToken, ConnectCallback callback) {
		super(context, manager);
		
		this.client = client;
		this.peaToken = peaToken;
		this.seaToken = seaToken;
		this.callback = callback;
	}
	
	@Override
	protected Envelope buildRequest() {
		if (NetworkConstants.debugLogging) {
			Logger.debugCaller("requestRegistTokenMap().onPreExecute() - RegistTokenMap");
		}
		
		// Both tokens are required; without them the callback gets false before anything is sent,
		// and null is returned instead of a request.
		if ((peaToken != null) && (seaToken != null)) {
			PushTokenRegistration cmdBody = new PushTokenRegistration();
			cmdBody.setIpnsToken(peaToken)
			.setGcmToken(seaToken);
			
			Envelope request = new Envelope();
			request.setVersion("1.0.0");
			request.setType(Envelope.REQUEST);
			request.setMethodId(1381413291); // RegistTokenMap
			request.setBody(cmdBody);
			
			return request;
		} else {
			if (NetworkConstants.debugLogging) {
				Logger.errorAll("requestRegistTokenMap().onPreExecute() error. peaAAT : ", peaToken, "/seaAAT : ", seaToken);
			}

			callback.startWith(false, null, null);
			return null;
		}
	}
	
	@Override
	protected Object compute(Envelope request, Envelope response) {
		// The body is expected to be a CodeResponse; a null body counts as failure.
		CodeResponse authres = (CodeResponse) response.getBody();
		
		// With no body, failure is reported.
		if (authres != null) {
			if (NetworkConstants.debugLogging) {
				Logger.debugAll("requestRegistTokenMap().onResult() - RegistTokenMap ResultCode = ",
						authres.getResponseCode().getResultMessage(), "/",
						authres.getResponseCode().getResultCode());
			}
			if (authres.getResponseCode().getResultCode() == ResCode.SUCCESS.getNumber()) {
				callback.startWith(true, request, response);
			} else {
				callback.startWith(false, null, null);
			}
		} else {
			callback.startWith(false, null, null);
		}
		
		return null;
	}
	
	@Override
	protected Object process(Envelope request) {
		if (NetworkConstants.debugLogging) {
			Logger.errorCaller("requestRegistTokenMap().onError() - RegistTokenMap");
		}
		callback.startWith(false, null, null);
		return null;
	}

}
