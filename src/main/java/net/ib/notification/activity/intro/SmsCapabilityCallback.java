/*
 * Parse query callback. On success with at least one result, it saves the first object's
 * smsCapability string and parses it as JSON. It sets the SMS length limit to 140 only when
 * smsex.send and smsex.recv are both true. Errors, empty results and bad JSON leave the limit
 * unchanged.
 */
package net.ib.notification.activity.intro;

import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

import net.ib.notification.global.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>SMS 가능여부 조회 결과를 저장한다.</p>
 * <p/>확장 SMS 송수신이 모두 가능하면 메시지 길이 제한을 설정한다.</p>
 */
class SmsCapabilityCallback implements FindCallback<ParseObject> {

	private final MainActivity activity;

	SmsCapabilityCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void done(List<ParseObject> objects, ParseException e) {
		if(e == null && objects != null && objects.size() > 0) {
			ParseObject object = objects.get(0);
			
			String capability = object.getString("smsCapability");
			// The raw string is saved before any parsing, so an empty or malformed value is stored
			// as well.
			AppPreferences.setSmsCapability(capability);

			try {
				if(!TextUtils.isEmpty(capability)) {
					
					JSONObject root = new JSONObject(capability);
					// A missing smsex object, or a missing send or recv key, throws JSONException.
					// It is reported to Crashlytics only if Crashlytics is initialized. For
					// example, {"smsex":{"send":true,"recv":false}} is stored but sets no limit.
					JSONObject node = root.getJSONObject("smsex");
					
					if(node.getBoolean("send") && node.getBoolean("recv")) {
						AppPreferences.setSmsLengthLimit(140);
					}
				}
			}
			catch(JSONException je) {
				if(Crashlytics.getInstance().isInitialized()) Crashlytics.logException(je);
			}
			catch (Exception ex) {
				if(Crashlytics.getInstance().isInitialized()) Crashlytics.logException(ex);
			}
		}
	}
}
