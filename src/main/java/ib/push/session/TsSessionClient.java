/*
 * Holds the single push-session connection to the TS server, created once in a static block from a
 * SessionProfileFactory config, and tracks whether login has succeeded. tryLogin takes one of four
 * paths: immediate success, a full re-registration when the stored PC token does not match the
 * device, a direct reconnect to the stored TS address, or a connect through AccountSessionClient
 * first; the package's callback classes then call requestLogin. loginLock is taken before each
 * reconnect or disconnect and is released by the callback that ends that chain. After a successful
 * login, the SPC intent built here is broadcast to other apps in SPC mode.
 */
package ib.push.session;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import app.log.Logger;
import app.network.ConnectCallback;
import app.network.NetConnectionManager;
import app.network.constant.NetworkConstants;
import ib.mn.network.lock.SemaphoreLock;
import ib.mn.network.request.ConfigProvider;
import ib.mn.network.storage.BasePreferences;
import ib.mn.network.storage.ProtectedPreferences;
import ib.mn.network.storage.ServerConfigPreferences;
import ib.mn.network.storage.TimingPreferences;
import ib.mn.network.storage.TokenMemory;
import ib.mn.network.util.DeviceId;
import ib.mn.network.util.PhoneUtil;
import ib.ngm.account.AccountSessionClient;
import ib.push.context.AppContext;
import ib.push.device.DeviceUtils;
import ib.push.helper.PushClientHelper;
import ib.push.helper.PushReceiver;
import app.push.protocol.DeviceRegistration;
import ib.push.service.MnPushService;
import ib.push.service.PushDataListener;

/**
 * PushClient 의 네트웍 세션을 관리하는  Single Instance Class.
 */
public class TsSessionClient extends NetConnectionManager {

	private static final TsSessionClient instance;
	public static final synchronized TsSessionClient getInstance() {
		return instance;
	}
	
	protected static long lastTime = -1;

    /**
     * Set true by a successful login reply in RequestLoginTask, and set false on session close and
     * in reconnectTs.
     */
    private boolean loggedIn;
    /**
     * Taken before each TS reconnect or disconnect started in this package, and released by the
     * callback that ends that chain, on success or failure.
     */
    SemaphoreLock loginLock;

	static {
		instance = new TsSessionClient(new SessionProfileFactory());
	}

	private TsSessionClient(ConfigProvider profileFactory) {
		super(profileFactory);
        loggedIn = false;
        loginLock = new SemaphoreLock();
	}
	
	@Override
	public void onStateChanged() {}
	
	/**
	 * If the connection is open, it is dropped and next is handed to the disconnect, so next runs
	 * after the lock is released. Otherwise the client is marked logged out, next runs at once as
	 * success, and the push service is started when the network is up and PushDataListener exists.
	 */
	public void reconnectTs(ConnectCallback next) {
		if (NetworkConstants.debugLogging) {
			Logger.debugCaller("reconnectTS() called by " + Logger.getCallerLocation());
		}
		
		if(instance == null) {
			return;
		}
		
		// while connected, drop the TS socket first
		if(isConnected()) {
			disconnectWithCallback(next);
		} else {

			if (NetworkConstants.debugLogging) {
				Logger.debugCaller("disconnected");
			}
			
			setLoggedIn(false);

			if(next != null) {
				next.startWith(true, null, null);
			}
			
			if(!DeviceUtils.isNetworkAvailable(AppContext.getContext())) {
				if (NetworkConstants.debugLogging) {
					Logger.warnCaller("Network is not valid currently... So, We have to skip actionStart()");
				}
			} else {
				PushDataListener pushDataListener = PushDataListener.getInstance();
				if (pushDataListener != null) {
					MnPushService.actionStart(pushDataListener.getContext());

					if (NetworkConstants.debugLogging) {
						Logger.errorCaller("Action Start by reconnectTS()..");
					}
				}
			}
		}


	}
	
	public void disconnectWithCallback(ConnectCallback callback) {
		if(instance == null) {
			return;
		}

		// loginLock is taken only when a disconnect really starts, matching the unlock in
		// DisconnectCallback. When already disconnected, the callback is never run.
		if(isConnected()) {
			loginLock.lock();
			
			if (NetworkConstants.debugLogging) {
				Logger.debugCaller("isConnected() is true, call disconnect(callback)");
			}

			this.disconnect(new DisconnectCallback(this, null, callback));
		} else {
			if (NetworkConstants.debugLogging) {
				Logger.infoCaller("It's already disconnected. ends with no work");
			}
		}
	}
	
	@Deprecated
	public boolean isLoggedInDeprecated() {
		return isLoggedIn();
	}
	
	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		if (NetworkConstants.debugLogging) {
			Logger.debugCaller("setSessionClientLogedin(" + loggedIn + ", " + this.loggedIn + "), " +
					NetworkConstants.offlineMode + ", " + (PushClientHelper.getContext() != null ? "true" : "false"));
		}
		
		this.loggedIn = loggedIn;
	}
	
	public void tryLogin(Context context, ConnectCallback callback) {
		
		if (NetworkConstants.debugLogging) {
			Logger.debugCaller("isSessionClientLogedin(): " + isLoggedInDeprecated() + ", isConnected(): " + isConnected());
		}
		// Both conditions must hold; a client that is logged in but disconnected falls through to
		// a new login.
		if(isLoggedIn() && isConnected())
		{
			if (NetworkConstants.debugLogging) {
				Logger.warnCaller("tryLogin() - already exist session. end with no work.");
			}

			callback.startWith(true, null, null);
			return;
		}

		DeviceRegistration pcTokenRes = TokenMemory.getPcToken(DeviceId.getUniqueDeviceId(context));

		// A missing token, or one issued for another device id, triggers a full reset: stop the
		// service, clear preferences, report success, then register again.
		if(pcTokenRes == null || !DeviceId.getUniqueDeviceId(context).equals(pcTokenRes.getDeviceId()))
		{
			if (NetworkConstants.debugLogging) {
				Logger.errorAll("tryLogin() - Invalid deviceId!! Clear all memory and try PEARegister.");
			}
			
			MnPushService.actionStop(context);
			
			BasePreferences.clear();
			
			callback.startWith(true, null, null);
			PushClientHelper.register(context);
			return;
		}

		// The direct path needs a past close time, a stored TS domain and attempts left. For
		// example, with 2 of 3 tries used it still reconnects directly; with 3 of 3 it goes
		// through the account server.
		if(TimingPreferences.getSessionClosedTime() != -1 && ServerConfigPreferences.getTsDomain() != null
			&& TimingPreferences.getReconnectCurrentCount() < TimingPreferences.getReconnectCount()) {
			
			TimingPreferences.setLastTryLoginTime();
			
			if (NetworkConstants.debugLogging) {
				Logger.verboseCaller("tryLogin() - tryLoginWithPCRoute().");
			}

			// Lock before reconnecting; PcRouteLoginCallback or PcRouteLoginDoneCallback releases
			// it.
			loginLock.lock();
			reconnect(context, new PcRouteLoginCallback(this, null, context, callback));
		} else {
			// cause is only logged. The first matching reason is used, so a first connect is
			// reported even when no domain is stored.
			String cause = null;
			boolean firstConnect = TimingPreferences.getSessionClosedTime() == -1;
			if(firstConnect) {
				cause = "First Connect";
			} else if(ServerConfigPreferences.getTsDomain() == null) {
				cause = "Not Exist IP";
			} else if(TimingPreferences.getReconnectCurrentCount() >= TimingPreferences.getReconnectCount()) {
				cause = "Dead Reconnect Count";
			}
			
			if (NetworkConstants.debugLogging) {
				Logger.verboseTagged("tryLogin() - tryLoginWithoutPCRoute(). cause : ", cause);
			}

			// Fallback path: connect through AccountSessionClient first; LoginPcRouteCallback then
			// reconnects the TS session and logs in.
			AccountSessionClient.getInstance().connectServer(context, new LoginPcRouteCallback(this, null, context, callback));
			
		}
	}
	
	final void requestLogin(Context context, ConnectCallback callback) {
		// The login request goes over this singleton's own connection, and the context is passed
		// both to NetworkRequest and to the task.
		new RequestLoginTask(this, context, instance, context, callback).execute();
	}
	
	final void notifyRegisterError(Context context) {
		// Without a stored PC category, no broadcast is sent and only an error is logged. The
		// category limits which receivers get the intent, and on Honeycomb MR1 and later
		// FLAG_INCLUDE_STOPPED_PACKAGES lets stopped apps receive it too.
		if(ProtectedPreferences.getPcCategory() != null) {
			Intent intent = new Intent();
            intent.setAction("ib.push.receiver.REGISTRATION");
            intent.putExtra("regType", PushReceiver.RegistrationType.REGISTER_ERROR.value());
            intent.putExtra("regErrorMessge", PushReceiver.RegistrationErrorMsg.INVALID_TOKEN.name());
            intent.putExtra("pea_package_name", context.getPackageName());
            intent.addCategory(ProtectedPreferences.getPcCategory());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            context.sendBroadcast(intent);
		} else {
			Logger.errorCaller("notifyErr2App() - Category is null!!");
		}
	}


	public void requestSessionCheck(Context context, ConnectCallback callback) {
		new RequestSessionCheckTask(this, context, instance, context, callback).execute();
	}
	

	/**
	 * Returns null when no PC token is stored for this device. Otherwise the intent carries the
	 * serialized token, this app as sender, and the PC app to use.
	 */
	public Intent buildSetSpcIntent(Context context) {
		
		DeviceRegistration pcToken = TokenMemory.getPcToken(DeviceId.getUniqueDeviceId(context));
		if(pcToken == null) {
			return null;
		}
		
		Intent intent = null;
		try {
			intent = new Intent("ib.push.SET_REGISTERED_PCID");
			intent.putExtra("pctoken", pcToken.toByteArray());
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		
		//get target/master app info from preference
		String targetAppId = ProtectedPreferences.getSpcName();
		String targetAppVersion =ProtectedPreferences.getSpcVersion();

		//check pc app availability
		boolean isPcAppAvailable = false;
		
		// The stored SPC app is chosen only when it is named, is not this app and is installed.
		// For example, an empty name or this app's own package makes this app the PC app, with the
		// fixed version string.
		if (!TextUtils.isEmpty(targetAppId) && !context.getPackageName().equals(targetAppId) && PhoneUtil.isPackageInstalled(context, targetAppId)) {
			//pcapp is different from this application
			isPcAppAvailable = true;
		} 

		intent.putExtra("sender_appid", context.getPackageName());

		intent.putExtra("sender_version", "1.8.7");

		//if pcapp is available, put pcapp name and version
		if(isPcAppAvailable){
			intent.putExtra("pcappid", targetAppId);
			intent.putExtra("pcapp_version", targetAppVersion);
		} else {
			//if pcapp is not available, this app will work as pcapp
			intent.putExtra("pcappid", context.getPackageName());
			intent.putExtra("pcapp_version", "1.8.7");
		}

		
		return intent;
	}
	
	public void sendSetSpcBroadcast(Context context) {
		sendSetSpcBroadcastWithAction(context, "");
	}
	
	public void sendSetSpcBroadcastWithAction(Context context, String action) {
		
		boolean spcMode = ProtectedPreferences.getSpcMode();
		// Nothing is sent outside SPC mode or without a stored PC token, and an empty action adds
		// no event_action extra.
		if(spcMode) {
			Intent intent = buildSetSpcIntent(context);
			if(intent != null) {

				if(!TextUtils.isEmpty(action)) {
					intent.putExtra("event_action", action);
				}
				
				broadcastSetSpc(context, intent);
			}
		} 
	}
	
	public void broadcastSetSpc(Context context, Intent intent) {
		
		boolean spcMode = ProtectedPreferences.getSpcMode();
		// Checks SPC mode and a null intent itself, adds the PC category when one is stored, and
		// on Honeycomb MR1 and later includes stopped packages before sending.
		if(spcMode && intent != null) {
			String category = ProtectedPreferences.getPcCategory();
			if (category != null) {
	            intent.addCategory(category);
	        }
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
			
            if (NetworkConstants.debugLogging) {
                Logger.errorCaller("sendSetSPCBroadcast(): " + intent.toString());
            }
            
            context.sendBroadcast(intent);
		}
	}
}
