/*
 * Launches a new WebViewActivity from the callback's context, passing the address in the
 * extra_webview_url extra that WebViewActivity.loadIntentData reads.
 */
package net.ib.notification.web;

import android.content.Intent;
import android.net.Uri;

/**
 * URL(없으면 Q&A 페이지)을 WebViewActivity로 연다
 */
class ReqUrlRunnable implements Runnable {

    final IBNWebCallBack callBack;
    final String url;

    ReqUrlRunnable(IBNWebCallBack callBack, String url) {
        this.callBack = callBack;
        this.url = url;
    }

    @Override
    public void run() {
        if (url != null && !url.isEmpty()) {
            // Uri.decode turns percent escapes back into characters, e.g. "a%20b" becomes "a b",
            // so the page may pass an encoded address.
            String mURL = Uri.decode(url);
            Intent intent = new Intent(callBack.mContext, WebViewActivity.class);
            intent.putExtra("extra_webview_url", mURL);
            callBack.mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(callBack.mContext, WebViewActivity.class);
            intent.putExtra("extra_webview_url", "http://support.example/Request.php?Section=QNA");
            callBack.mContext.startActivity(intent);
        }
    }
}
