/*
 * Collects a snapshot of device, network, library and session timing state into a Bundle and hands
 * it, together with an event action and message, to a single static LogListener. Logging does
 * nothing until a listener is assigned. Both entry points are static synchronized methods, so
 * events are built and delivered one at a time. The bundle keys match the columns of the session
 * table in SessionDbHelper.
 */
package ib.push.logger;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Bundle;
import android.text.TextUtils;

import app.log.Logger;
import app.network.constant.NetworkConstants;
import ib.mn.network.storage.ProtectedPreferences;
import ib.mn.network.storage.TimingPreferences;
import ib.push.context.AppContext;
import ib.push.device.DeviceState;
import ib.push.device.DeviceUtils;
import ib.push.helper.PushClientHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PushLogger 
{
	public static Object sLock = new Object();
	public static LogListener listener = null;

	public synchronized static void logEvent(final String action, final String message) {
		logEventWithContext(null, action, message);
	}

	public synchronized static void logEventWithContext(Context context, final String action, final String message) {
		if (null != listener) {
			Bundle bundle = buildLogBundle((null == context) ? AppContext.getContext() : context);
			if (!TextUtils.isEmpty(action)) {
				// Only the last dot-separated segment is stored, so "com.app.LOGIN" becomes
				// "LOGIN" while "LOGIN" stays unchanged; an empty or null action is replaced by
				// the caller's location.
				String[] split = action.split("[.]");
				if (split.length > 1) {
					bundle.putString("action", split[split.length - 1]);
				} else {
					bundle.putString("action", action);
				}
			} else {
				bundle.putString("action", Logger.getCallerLocation());
			}
			if (!TextUtils.isEmpty(message)) {
				bundle.putString("message", message);
			}
			// buildLogBundle always puts push_uuid, even when its value is null, so this check
			// passes for every bundle built here; the listener still receives the full, unsplit
			// action string.
			if (bundle.containsKey("push_uuid")) {
				listener.onRecord(action, bundle);
				return;
			}
		}
	}

	public static Bundle buildLogBundle(Context context) {
		ConnectivityManager cm;
		NetworkInfo mobile, wifi;
		Bundle bundle = new Bundle();
		// Without a context or the network-state permission, the network key is left out of the
		// bundle, but every other entry is still filled.
		if ((null != context) && DeviceUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
			cm = (ConnectivityManager) context.getSystemService("connectivity");
			// Types 0 and 1 are ConnectivityManager's mobile and Wi-Fi network types.
			mobile = cm.getNetworkInfo(0);
			wifi = cm.getNetworkInfo(1);
			final JSONObject network = new JSONObject();
			// Each JSON group has its own try, so a failure in the mobile block does not stop the
			// Wi-Fi or IP entries, though a failure partway through can leave the mobile object
			// only partly filled.
			try {
				final JSONObject mobileInfo = DeviceUtils.networkInfoToJson(mobile);
				mobileInfo.put("rx_bytes", TrafficStats.getMobileRxBytes());
				mobileInfo.put("tx_bytes", TrafficStats.getMobileTxBytes());
				network.put("mobile", mobileInfo);
				network.put("rx_bytes", TrafficStats.getTotalRxBytes());
				network.put("tx_bytes", TrafficStats.getTotalTxBytes());
			} catch (JSONException e2) {
				if (NetworkConstants.debugLogging) {
					e2.printStackTrace();
				}
			}
			try {
				network.put("wifi", DeviceUtils.networkInfoToJson(wifi));
			} catch (JSONException e3) {
				if (NetworkConstants.debugLogging) {
					e3.printStackTrace();
				}
			}
			try {
				network.put("ip_address", DeviceUtils.getLocalIp());
			} catch (JSONException e4) {
				if (NetworkConstants.debugLogging) {
					e4.printStackTrace();
				}
			}
			bundle.putString("network", network.toString());
		}
		// From here on, entries are added whether or not a context was available.
		bundle.putString("phone_state", DeviceState.describeState().toString());
		final JSONObject lib_info = new JSONObject();
		try {
			lib_info.put("spc_name", ProtectedPreferences.getSpcName());
			lib_info.put("spc_version", ProtectedPreferences.getSpcVersion());
			lib_info.put("stacktrace", DeviceUtils.stackTraceToJson(5));
		} catch (JSONException e5) {
			e5.printStackTrace();
		}
		bundle.putString("lib_info", lib_info.toString());
		final JSONObject ts_info = new JSONObject();
		try {
			ts_info.put("ts_last_try_login", TimingPreferences.getLastTryLoginTime());
			ts_info.put("ts_closed", TimingPreferences.getSessionClosedTime());
			ts_info.put("ts_max_alive_term", TimingPreferences.getMaxAliveTerm());
			ts_info.put("ts_conn_max", TimingPreferences.getReconnectCount());
			ts_info.put("ts_conn_curr", TimingPreferences.getReconnectCurrentCount());
			ts_info.put("ts_login", PushClientHelper.isPushServiceActive());
			ts_info.put("ts_conn", PushClientHelper.isPushConnected());
			ts_info.put("ts_avail", PushClientHelper.isPushReady());
		} catch (JSONException e6) {
			e6.printStackTrace();
		}
		bundle.putString("ts_info", ts_info.toString());
		bundle.putString("version_name", "1.8.7");
		bundle.putInt("version_code", 81);
		bundle.putString("push_uuid", PushClientHelper.getCurrentPushUuid());
		// Wall-clock time in milliseconds at the moment the snapshot is completed.
		bundle.putLong("timestamp", System.currentTimeMillis());
		return bundle;
	}
}
