package ib.push.device;

import android.os.Build;
import android.os.SystemClock;

import ib.push.context.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 로그에 남길 단말 상태를 모은다.
 */
public class DeviceState {

	public static JSONObject describeState() {
		final JSONObject state = new JSONObject();
		try {
			state.put("model", Build.MODEL);
			state.put("sdk_int", Build.VERSION.SDK_INT);
			state.put("uptime", DeviceUtils.formatDuration(SystemClock.elapsedRealtime()));
			state.put("network_available", DeviceUtils.isNetworkAvailable(AppContext.getContext()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return state;
	}
}
