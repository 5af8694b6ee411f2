/*
 * Replies to the page's phone-number request through resPN. It uses the number read from the
 * device, then the one saved from the web, then an empty string, unless an exception is logged
 * instead.
 */
package net.ib.notification.web;

import net.ib.notification.global.AppPreferences;
import net.ib.notification.utils.DeviceUtils;

/**
 * PN 요청 이벤트
 */
class ReqPushNumRunnable implements Runnable {

    final IBNWebCallBack callBack;

    ReqPushNumRunnable(IBNWebCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void run() {
        try {
            // 웹뷰가 페이지를 로드한 상태에서만 응답
            if (callBack.webView != null && callBack.webView.getUrl() != null) {

                String phoneNumber = DeviceUtils.getPhoneNumber(callBack.mContext);
                // The device number wins: only when it is null is the stored value used, e.g. null
                // from the device and a saved number sends the saved one.
                if (phoneNumber == null) {
                    phoneNumber = AppPreferences.getPhoneNumberValidFromWeb();
                    if (phoneNumber == null) {
                        phoneNumber = "";
                    }
                }
                callBack.webView.loadUrl("javascript:resPN('" + phoneNumber + "')");
            }

        } catch (Exception e) {
            if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                com.crashlytics.android.Crashlytics.logException(e);
            }
        }
    }
}
