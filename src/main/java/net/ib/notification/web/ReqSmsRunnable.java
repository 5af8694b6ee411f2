/*
 * Opens a messaging app with the page-supplied text as the draft body, through ACTION_VIEW with
 * the SMS/MMS directory type; a null text does nothing.
 */
package net.ib.notification.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * 단말의 SMS 서비스 호출 이벤트
 */
class ReqSmsRunnable implements Runnable {

    final IBNWebCallBack callBack;
    final String url;

    ReqSmsRunnable(IBNWebCallBack callBack, String url) {
        this.callBack = callBack;
        this.url = url;
    }

    @Override
    public void run() {
        if (url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The text goes in the sms_body extra, and no recipient address is set.
            intent.putExtra("sms_body", url);
            intent.setType("vnd.android-dir/mms-sms");
            try {
                callBack.mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // 처리할 수 있는 메시지 앱이 없음
            }
        }
    }
}
