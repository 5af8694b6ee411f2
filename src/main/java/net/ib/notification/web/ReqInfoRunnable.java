/*
 * Answers a page's request for one item of device information by calling the page's resInfo with
 * the key and a value. AppVer sends the package versionName. Device sends a JSON object of
 * manufacturer, model, operator name, API level and three-letter country and language codes.
 * PushToken sends the stored app key as a UUID string. A reply goes out only while the WebView
 * exists and has a URL; other keys get none.
 */
package net.ib.notification.web;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.push.protocol.MsgKey;
import ib.mn.network.storage.TokenMemory;
import ib.mn.network.util.UuidUtil;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 단말정보 요청
 */
class ReqInfoRunnable implements Runnable {

    final IBNWebCallBack callBack;
    /**
     * Must be non-null, as run calls info.equals first; matching is exact, so "appver" gets no
     * reply.
     */
    final String info;

    ReqInfoRunnable(IBNWebCallBack callBack, String info) {
        this.callBack = callBack;
        this.info = info;
    }


    /**
     * 스트링 값에 따라 응답을 주는 부분을 분기시킨다.(예:AppVer 와 Device 입력)
     */
    @Override
    public void run() {
        // 앱 버전
        if (info.equals("AppVer")) {
            String versionStr;
            try {
                PackageInfo pi = callBack.mContext.getPackageManager().getPackageInfo(callBack.mContext.getPackageName(), 0);
                versionStr = pi.versionName;
                if (callBack.webView != null && callBack.webView.getUrl() != null) {
                    // E.g. versionName 1.2 loads javascript:resInfo('AppVer','1.2'); the value
                    // sits inside single quotes as given.
                    callBack.webView.loadUrl("javascript:resInfo('AppVer','" + versionStr + "')");
                }
            } catch (Exception e) {
                // A missing package or any other failure is only logged, and only when Crashlytics
                // is initialized; the page then gets no reply.
                if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                    com.crashlytics.android.Crashlytics.logException(e);
                }
            }

            // 기기정보
        } else if (info.equals("Device")) {
            JSONObject jsonObj = new JSONObject();

            TelephonyManager mgr = (TelephonyManager) callBack.mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String Career = mgr.getNetworkOperatorName();
            // A null operator name goes out as an empty string, so the Career key is always in the
            // JSON.
            if (Career == null) Career = "";
            Locale locale = callBack.mContext.getResources().getConfiguration().locale;

            try {
                jsonObj.put("Manufacturer", Build.MANUFACTURER);
                jsonObj.put("Model", Build.MODEL);
                jsonObj.put("Career", Career);
                jsonObj.put("OSVer", Integer.toString(Build.VERSION.SDK_INT));
                // For a Korean locale these give KOR and kor.
                jsonObj.put("Locale", locale.getISO3Country()); // ISO 3166 code
                jsonObj.put("Language", locale.getISO3Language()); // ISO 639 code

                if (callBack.webView != null && callBack.webView.getUrl() != null) {
                    callBack.webView.loadUrl("javascript:resInfo('Device','" + jsonObj.toString() + "')");
                }
            } catch (Exception e) {
                if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                    com.crashlytics.android.Crashlytics.logException(e);
                }
            }

            // 푸시토큰
        } else if (info.equals("PushToken")) {
            String tempToken;
            // With no stored key nothing is sent, so the page gets no PushToken reply.
            MsgKey appKey = TokenMemory.getAppKey(callBack.mContext);

            if (appKey != null) {
                try {
                    tempToken = UuidUtil.toUuidString(appKey);
                    if (callBack.webView != null && callBack.webView.getUrl() != null) {
                        callBack.webView.loadUrl("javascript:resInfo('PushToken','" + tempToken + "')");
                    }
                } catch (Exception e) {
                    if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                        com.crashlytics.android.Crashlytics.logException(e);
                    }
                }
            }
        }
    }
}
