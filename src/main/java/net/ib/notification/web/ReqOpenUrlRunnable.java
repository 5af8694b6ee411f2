package net.ib.notification.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * js의 openURL: http(s) 주소는 현재 웹뷰에서, market:// 등 그 밖의 주소는 밖에서 연다
 */
class ReqOpenUrlRunnable implements Runnable {

    final IBNWebCallBack callBack;
    final String url;

    ReqOpenUrlRunnable(IBNWebCallBack callBack, String url) {
        this.callBack = callBack;
        this.url = url;
    }

    @Override
    public void run() {
        if (url == null || url.isEmpty()) {
            return;
        }
        String mURL = Uri.decode(url);
        if (mURL.startsWith("http://") || mURL.startsWith("https://")) {
            callBack.webView.loadUrl(mURL);
        } else {
            try {
                callBack.mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mURL)));
            } catch (ActivityNotFoundException e) {
                // 처리할 앱이 없으면 열지 않는다
            }
        }
    }
}
