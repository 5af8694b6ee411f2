/*
 * Requests a Sea app access token with the app id, secret, device id and device type, and adds GCM
 * push info when a registration id is stored. A successful token for a different app id is passed
 * straight to the caller and not stored. A token for the stored app id is cached as the Sea token,
 * then either mapped to a cached Pea token or also saved as the main app access token. Every
 * failure gives the callback false with null envelopes.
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
import ib.mn.network.util.DeviceId;
import app.push.protocol.DeviceRegisterRequest;
import app.push.protocol.DeviceTypePojo;
import app.push.protocol.ExtendedRegisterRequest;
import app.push.protocol.PushInfoRequest;
import app.push.protocol.PushInfoTypePojo;
import app.push.protocol.RefreshTokenResponse;
import app.push.protocol.RegistrationId;
import ib.mn.network.storage.ProtectedPreferences;
import ib.mn.network.storage.TokenMemory;

class SeaAccessTokenTask extends NetworkRequest {
	
	final AccountSessionClient client;
	final String appId;
	final String appSecret;
	
	final ConnectCallback callback;
	final Context appContext;
	
	SeaAccessTokenTask(AccountSessionClient client, Context context, NetConnectionManager manager, String appId, String appSecret, ConnectCallback callback, Context appContext) {
		super(context, manager);
		
		this.client = client;
		
		this.appId = appId;
		this.appSecret = appSecret;
		this.callback = callback;
		this.appContext = appContext;
	}
	
	@Override
	protected Envelope buildRequest() {
		// The GCM key may be null, in which case the request carries no push info extra.
		String gcmRegId = ProtectedPreferences.getGcmKey();

		if (NetworkConstants.debugLogging) {
			Logger.debugTagged("requestSEAGetAppAccessToken().onPreExecute() - SEA_GetAppAccessToken with GCMRegId : ", gcmRegId);
		}
		
		if ((appId != null) && (appSecret != null)) {

			DeviceRegisterRequest cmdbody = new DeviceRegisterRequest();

			cmdbody.setAppSecret(appSecret)
			.setAppId(appId)
			.setDeviceId(DeviceId.getUniqueDeviceId(appContext))
			.setDeviceType(DeviceTypePojo.ANDROIDPHONE)
			.setLibVer("1.8.7")
			.setDeviceId(DeviceId.getUniqueDeviceId(appContext));
			
			if(gcmRegId != null) {
				RegistrationId registrationId = new RegistrationId();
				registrationId.setRegistrationId(gcmRegId);

				PushInfoRequest pushInfo = new PushInfoRequest();

				pushInfo.setType(PushInfoTypePojo.GCMPush)
				.setDeviceInfo(registrationId);

				cmdbody.setExtra(pushInfo);
			}
			
			Envelope request = new Envelope();
			request.setVersion("1.0.0");
			request.setType(Envelope.REQUEST);
			request.setMethodId(1004141034);// SEA_GetAppAccessToken
			request.setBody(cmdbody);
			
			return request;
		} else {
			if (NetworkConstants.debugLogging) {
				Logger.errorCaller("requestSEAGetAppAccessToken().onPreExecute() error. - SEA_GetAppAccessToken - 1");
			}
			
			callback.startWith(false, null, null);
			return null;
		}
	}
	
	@Override
	protected Object compute(Envelope request, Envelope response) {
		RefreshTokenResponse authres = (RefreshTokenResponse) response.getBody();
		// A missing body is handled like a transport error, so the callback is called exactly
		// once, with false.
		if (authres == null) return process(request);
		
		if (NetworkConstants.debugLogging) {
			Logger.debugAll("requestSEAGetAppAccessToken().onResult() - SEA_GetAppAccessToken ResultCode = ",
					authres.getResponseCode().getResultMessage(), "/",
					authres.getResponseCode().getResultCode());
		}
		
		if (authres.getResponseCode().getResultCode() == ResCode.SUCCESS.getNumber()) {
			ExtendedRegisterRequest token = authres.getToken();
			if (token != null) {
				String validAppId = ProtectedPreferences.getAppId();
				// Compares against the app id stored in ProtectedPreferences; for example,
				// credentials passed to requestSeaAccessTokenFor for another app get a successful
				// callback with nothing cached.
				if (!appId.equals(validAppId)) {
					if (NetworkConstants.debugLogging) {
						Logger.warnCaller("requestSEAGetAppAccessToken().onResult() - It isn't mine. Just callback.");
					}
					
					callback.startWith(true, request, response);
					return null;
				}
				// 1) save SeaAAT
				TokenMemory.setSeaAppAccessToken(token, DeviceId.getUniqueDeviceId(appContext));
				
				// 2) Let's mapping rpc from pea to sea.
				ExtendedRegisterRequest peaToken = TokenMemory.getPeaAppAccessToken(DeviceId.getUniqueDeviceId(appContext));
				
				if (peaToken != null) {
					
					if (NetworkConstants.debugLogging) {
						Logger.infoCaller("requestSEAGetAppAccessToken().onResult() - Exist peaAAT. Try mapping rpc to server.");
					}
					// The mapping result reaches this task's caller through ForwardCallback.
					client.requestRegistTokenMap(appContext, peaToken, token, new ForwardCallback(this, null));
				} else {
					
					if (NetworkConstants.debugLogging) {
						Logger.infoCaller("requestSEAGetAppAccessToken().onResult() - Not exist peaAAT. seaAAT will be main AAT.");
					}
					// Only when no Pea token exists does the Sea token also become the main app
					// access token.
					TokenMemory.setAppAccessToken(token, DeviceId.getUniqueDeviceId(appContext));
					callback.startWith(true, request, response);
				}
			} else {
				
				if (NetworkConstants.debugLogging) {
					Logger.errorCaller("requestSEAGetAppAccessToken().onResult() - AppAccessToken is null!!");
				}
				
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
			Logger.errorCaller("requestSEAGetAppAccessToken().onError() - SEA_GetAppAccessToken");
		}
		callback.startWith(false, null, null);
		return null;
	}

}
