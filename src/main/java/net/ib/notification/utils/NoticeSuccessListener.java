/*
 * Handles the notice server's reply: on success it records that the push key was delivered, which
 * stops later checks, and stores the returned account, or clears it when empty.
 */
package net.ib.notification.utils;

import android.text.TextUtils;

import com.android.volley.Response;

import net.ib.notification.global.AppPreferences;
import net.ib.notification.network.data.web.ChkNoticeRes;

final class NoticeSuccessListener implements Response.Listener {
    @Override
    public void onResponse(Object response) {
        // The cast assumes the request was built to parse ChkNoticeRes; any other type throws
        // ClassCastException.
        ChkNoticeRes res = (ChkNoticeRes) response;
        handleNoticeResponse(res);
    }

    public void handleNoticeResponse(ChkNoticeRes res) {
        // An unsuccessful reply changes nothing, so the next check sends again.
        if (res.bIsSuccess) {
            AppPreferences.setSendPushUuidWeb(true);

            final String googleAccount = res.getGoogleAccount();
            if (TextUtils.isEmpty(googleAccount) == false) {
                AppPreferences.setWebToPhoneGoogleAccount(googleAccount);
            } else {
                AppPreferences.setWebToPhoneGoogleAccount(null);
            }
        }
    }
}
