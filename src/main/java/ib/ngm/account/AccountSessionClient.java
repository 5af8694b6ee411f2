/*
 * Runs the client side of the account server session: one shared client opens the connection and
 * carries token, registration and logout requests over it. Each procedure pairs a public method,
 * which calls connect with a callback holding its arguments, with a package-private method that
 * builds and executes the matching request task using the shared instance as manager. The Sea path
 * first checks tokens cached in TokenMemory and can finish without any network call. A
 * TrafficHandler on the main looper is re-armed on each state change and disconnects once
 * checkTimeout reports no history.
 */
package ib.ngm.account;

import android.content.Context;
import android.os.Looper;

import app.network.ConnectCallback;
import app.network.NetConnectionManager;
import ib.mn.network.request.ConfigProvider;
import ib.mn.network.storage.ProtectedPreferences;
import ib.mn.network.storage.TokenMemory;
import ib.mn.network.util.DeviceId;
import app.push.protocol.ExtendedRegisterRequest;
import app.log.Logger;
import app.network.constant.NetworkConstants;

/**
 * 계정 서버와의 세션 접속을 맡아서 처리하는 객체이다.
 */
public class AccountSessionClient extends NetConnectionManager {

	/**
	 * Created once in the static block below; getInstance attaches the traffic handler before
	 * handing it out, and TrafficHandler reads this field directly.
	 */
	static AccountSessionClient instance;
	
	static {
		instance = new AccountSessionClient(new SessionConfig());
	}

	private AccountSessionClient(ConfigProvider config) {
		super(config);
	}
	
	/**
	 * Restarts the traffic check timer.
	 */
	@Override
	public void onStateChanged() {
		// Reset Timer
		if (handler != null) {
			// Removing the pending check before scheduling keeps at most one what-0 message
			// queued, so each state change pushes the idle check to 10000 ms (10 s) from now.
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, 10000);
		}
	}
	
	/**
	 * Synchronized so two threads can't both create the handler; before the first call, handler is
	 * null and onStateChanged schedules nothing.
	 */
	public static final synchronized AccountSessionClient getInstance() {
		if (instance.handler == null) {
			instance.handler = new TrafficHandler(Looper.getMainLooper());
		}
		return instance;
	}
	
	//##################################################################################################################
	// procedure: connect
	//##################################################################################################################
	public void connectServer(Context context, ConnectCallback callback) {
		// PcRouteCallback receives the connect result, and fetchSessionInfo below is the request
		// step of this procedure.
		connect(context, new PcRouteCallback(this, null, context, callback));
	}
	
	final void fetchSessionInfo(Context context, ConnectCallback callback) {
		new PcRouteRequest(this, context, instance, context, callback).execute();
	}

	//##################################################################################################################
	// procedure: PEA
	//##################################################################################################################
	public void requestPeaToken(Context context, ExtendedRegisterRequest request, ConnectCallback callback) {
		connect(context, new ServiceRouteCallback(this, null, request, context, callback));
	}
	
	final void requestPeaTokenMapping(Context context, ExtendedRegisterRequest request, ConnectCallback callback) {
		new ServiceRouteRequest(this, context, instance, request, callback).execute();
	}
	
	//##################################################################################################################
	// procedure: PeaDereg
	//##################################################################################################################
	public void requestTokenRemap(Context context, ExtendedRegisterRequest request, ConnectCallback callback) {
		connect(context, new PcUnregisterCallback(this, null, context, request, callback));
	}
	
	final void requestTokenRemapTask(Context context, ExtendedRegisterRequest request, ConnectCallback callback) {
		new PeaDeregisterRequest(this, context, instance, request, context, callback).execute();
	}

	//##################################################################################################################
	// procedure: Sea
	//##################################################################################################################

	public void requestSeaAccessToken(Context context, ConnectCallback callback) {
		// Reads the app id and secret kept in ProtectedPreferences; if either is null, the request
		// ends with failure below.
		String appId = ProtectedPreferences.getAppId();
		String appSecret = ProtectedPreferences.getAppSecret();

		requestSeaAccessTokenFor(context, appId, appSecret, callback);
	}

	public void requestSeaAccessTokenFor(Context context, String appId, String appSecret, ConnectCallback callback) {
		// Check appInfos.
		if ((appId == null) || (appSecret == null)) {
			if (NetworkConstants.debugLogging) {
				Logger.errorCaller("SEAGetAppAccessToken() - Invalid app info. End with no work.");
			}
			if (callback != null) {
				callback.startWith(false, null, null);
			}

			return;
		}
		// Check already issued seaAAT
		ExtendedRegisterRequest seaToken = TokenMemory.getSeaAppAccessToken(DeviceId.getUniqueDeviceId(context));
		// A cached Sea token for this device is reused only while its registration id still equals
		// the stored GCM key. For example, a token saved under key A is refetched once the stored
		// key becomes B, and it is also refetched when the token has no device info.
		if (seaToken != null) {
			if (seaToken.getPayload().hasDeviceInfo()) {
				String registrationId = seaToken.getPayload().getDeviceInfo().getRegistrationId();
				if (registrationId.equals(ProtectedPreferences.getGcmKey())) {
					if (NetworkConstants.debugLogging) {
						Logger.infoCaller("SEAGetAppAccessToken() - Already exist seaATT.");
					}

					// Check peaToken and mapping rpc
					ExtendedRegisterRequest peaToken = TokenMemory.getPeaAppAccessToken(DeviceId.getUniqueDeviceId(context));

					// With both tokens cached, only the mapping request runs, and its result
					// reaches the caller through PassThroughCallback.
					if (peaToken != null) {
						if (NetworkConstants.debugLogging) {
							Logger.infoCaller("SEAGetAppAccessToken() - Exist peaATT. Try mapping rpc to server.");
						}
						requestRegistTokenMap(context, peaToken, seaToken, new PassThroughCallback(this, null, callback));
						return;
					}
					// Nothing else is needed, so success is reported without touching the network.
					callback.startWith(true, null, null);
					return;
				}
			}
		}
		// No reusable token is cached, so this connects and lets SeaAccessTokenCallback carry the
		// credentials on to the token request.
		connect(context, new SeaAccessTokenCallback(this, null, context, appId, appSecret, callback));
	}
	
	final void doSeaAccessToken(Context context, String appId, String appSecret, ConnectCallback callback) {
		new SeaAccessTokenTask(this, context, instance, appId, appSecret, callback, context).execute();
	}
	
	//##################################################################################################################
	// procedure: Mapping RpcId to Token.
	//##################################################################################################################
	void requestRegistTokenMap(Context context, ExtendedRegisterRequest peaToken, ExtendedRegisterRequest seaToken, ConnectCallback callback) {
		// Used by the cached-token path above and by SeaAccessTokenTask after it saves a new Sea
		// token.
		new RegistTokenMapTask(this, context, instance, peaToken, seaToken, callback).execute();
	}

//##################################################################################################################
// procedure: Register
//##################################################################################################################
	
	public void registerAccount(Context context, String phoneNumber, String appId, String appSecret, ConnectCallback callback) {
		if (NetworkConstants.debugLogging) {
			Logger.warnCaller("AccountSessionClient.getInstance().register(" + phoneNumber + ")");
		}
		
		connect(context, new RegisterCallback(this, null, context, phoneNumber, appId, appSecret, callback));
	}
	
	final void doRegisterAccount(Context context, String phoneNumber, String appId, String appSecret, ConnectCallback callback) {
		// PeaRegisterRequest takes appId before phoneNumber, which is not this method's parameter
		// order.
		new PeaRegisterRequest(this, context, instance, appId, phoneNumber, appSecret, context, callback).execute();
	}

//##################################################################################################################
// procedure: Logout
//##################################################################################################################
	
	public void requestUnregister(Context context, ConnectCallback callback) {
		// Connects first; requestLogout below is the request step, and RegisterCallback also uses
		// it before it retries registration.
		connect(context, new PcRegisterCallback(this, null, context, callback));
	}
	
	final void requestLogout(Context context, ConnectCallback callback) {
		new PcRegisterRequest(this, context, instance, context, callback).execute();
	}
	
}
