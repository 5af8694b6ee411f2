package net.ib.notification.web;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class IBNWebCallBack implements JavascriptCallback {

    Context mContext = null;
    WebView webView = null;

    /**
     * android.<function> 사용을 위한 context 입력
     *
     * @param context : activity context
     * @param wv      : 웹뷰
     */
    public IBNWebCallBack(Context context, WebView wv) {
        mContext = context;
        webView = wv;
    }

    /**
     * js에서 Contacts로 주소록 등록 이벤트
     *
     * @param json
     */
    @JavascriptInterface
    public void reqContacts(String json) {
        runOnUiThread(new ReqContactsRunnable(this, json));
    }

    /**
     * js에서 SMS로 메세지 등록 이벤트
     *
     * @param url
     */
    @JavascriptInterface
    public void reqSMSWrite(String url) {
        runOnUiThread(new ReqSmsRunnable(this, url));
    }

    /**
     * js에서 openURL시 현재 웹 뷰 윈도우에서 열지 밖에서 열지 결정
     *
     * @param url : 현재 WebView에서 열 URL주소
     */
    @JavascriptInterface
    public void reqURLOpen(String url) {
        runOnUiThread(new ReqOpenUrlRunnable(this, url));
    }

    /**
     * 고객센터(Q&A) 바로가기 접속
     *
     * @param url: 열 URL (비어 있으면 Q&A 페이지)
     */
    @JavascriptInterface
    public void reqNotice(final String url) {
        runOnUiThread(new ReqUrlRunnable(this, url));
    }

    /**
     * request PN
     */
    @JavascriptInterface
    public void reqPN() {
        runOnUiThread(new ReqPushNumRunnable(this));
    }

    /**
     * 단말정보 요청
     *
     * @param info: 단말정보
     */
    @JavascriptInterface
    public void reqInfo(String info) {
        runOnUiThread(new ReqInfoRunnable(this, info));
    }

    @JavascriptInterface
    public void open(String msg) {
    }

    /**
     * js에서 창(WebView Activity) 닫기 호출시 수신
     */
    @JavascriptInterface
    public void close() {
        ((WebViewActivity) mContext).finish();
    }

    /**
     * open kakao talk
     *
     * @param msg
     */
    @JavascriptInterface
    public void reqKakaoTalk(String msg) {
        runOnUiThread(new ReqKakaoTalkRunnable(this, msg));
    }

    /**
     * UI Thread에서 실행
     *
     * @param runnable
     */
    private void runOnUiThread(Runnable runnable) {
        ((WebViewActivity) mContext).runOnUiThread(runnable);
    }
}
