/*
 * Sends the push key, device info and, if readable, the phone number to the notice server in one
 * POST, unless an earlier success already set the sent flag. The reply goes to
 * NoticeSuccessListener, which sets that flag; errors are only logged, so the next call tries
 * again.
 */
package net.ib.notification.utils;

import android.content.Context;

import com.android.volley.Request;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.ib.notification.global.AppPreferences;
import net.ib.notification.global.PathConstants;
import net.ib.notification.network.GsonRequest;
import net.ib.notification.network.RequestQueueHolder;
import net.ib.notification.network.data.web.ChkNoticeRes;
import ib.mn.network.storage.TokenMemory;
import app.log.Logger;

public class NoticeChecker implements PathConstants {
    public static void checkNotice(Context context) {
        String key = TokenMemory.getAppKeyString(context);
        if (key == null) {
            Logger.errorCaller("NGM PushUUID is null.");
            return;
        }

        // True only after a successful reply, so later calls stop here without sending a request.
        if (AppPreferences.isSendPushUuidWeb() == true) {
            // 서버에서 받아간게 확인된 상황일때, 그냥 리턴한다
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("PushToken", key);

        JSONObject deviceInfoJSON = CrashReporter.buildDeviceInfo(context);
        params.put("DeviceInfo", deviceInfoJSON.toString());

        // PNO is left out when no line-1 number of nine or more characters can be read.
        String phoneNumber = PhoneNumberHelper.getPhoneNumber(context);
        if (phoneNumber != null) {
            params.put("PNO", phoneNumber);
        }

        GsonRequest request = new GsonRequest(
                Request.Method.POST,
                "https://notice.example/API/chkNoticePush.php",
                ChkNoticeRes.class,
                null,
                new NoticeSuccessListener(),
                new NoticeErrorListener());

        request.setParams(params);
        RequestQueueHolder.addToRequestQueue(request);
    }
}
