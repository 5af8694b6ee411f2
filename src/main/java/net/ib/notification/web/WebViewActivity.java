/*
 * Hosts a web page loaded from the extra_webview_url intent extra, with an optional title from
 * extra_webview_name, and exposes IBNWebCallBack to its script as the object named android. Bridge
 * calls run on this activity's UI thread and may start other activities. The phone-book request
 * returns through onActivityResult, which passes the chosen contacts to the page's resContacts.
 * Lifecycle methods pause, resume and destroy the WebView and hand lock checks and screen tracking
 * to ActivityTracker and TrackerUtil.
 */
package net.ib.notification.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import net.ib.notification.R;
import net.ib.notification.data.PhoneBookData;
import net.ib.notification.utils.TrackerUtil;
import net.ib.notification.activity.lock.ActivityTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends Activity {

    private String url;
    private String name;
    WebView webView;
    ProgressBar progressBar;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Before Honeycomb, pan mode shifts the window so a focused field stays visible when the
        // keyboard opens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        // Window features must be requested before any content is set, so both calls come ahead of
        // setContentView; requesting them later throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_PROGRESS);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);
        // Runs after setContentView because it looks up views in the inflated layout.
        loadIntentData();
    }

    private void loadIntentData() {

        url = getIntent().getStringExtra("extra_webview_url");
        name = getIntent().getStringExtra("extra_webview_name");
        // With a name, the title layout is shown and filled; without one, it keeps the visibility
        // set in the layout file.
        if (name != null) {
            findViewById(R.id.layout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.bg_title_sub_text)).setText(name);
        }
        progressBar = (ProgressBar) findViewById(R.id.progress_webloading);
        setupWebView();

        // Logs the page address as an analytics event; a missing url extra is logged as the text
        // null.
        TrackerUtil.sendEvent(getString(R.string.net_ib_notification_web_WebViewActivity), "속성", "페이지 주소 : " + url);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TrackerUtil.sendScreen(getString(R.string.net_ib_notification_web_WebViewActivity));
    }

    @Override
    protected void onStop() {
        // stop activity tracker
        ActivityTracker.startLockTimer(this);
        // The lock timer starts each time the activity stops; onResume's checkLockOnScreenOff call
        // is the matching check on return.
        super.onStop();
    }

    @SuppressLint("JavascriptInterface")
    private void setupWebView() {

        webView = (WebView) findViewById(R.id.webview);
        // JavaScript must be on for the page to call the android bridge and for the javascript:
        // URLs that deliver replies.
        webView.getSettings().setJavaScriptEnabled(true);
        // Registered before loadUrl so the object exists when the page's scripts first run, e.g. a
        // call to android.reqPN().
        webView.addJavascriptInterface(new IBNWebCallBack(this, webView), "android");
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setVerticalScrollbarOverlay(true);
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setWebViewClient(new WebViewClientImpl(this));
        webView.loadUrl(url);
    }

    /**
     * market Url
     *
     * @param params
     * @return
     */
    final boolean isMarketUrl(WebView view, String params) {

        return params != null && params.contains("market://");
    }

    /**
     * 주소록에서 선택한 연락처를 웹으로 전달
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled results are ignored, so the page gets no resContacts call when the user backs
        // out.
        if (resultCode == Activity.RESULT_OK) {
            @SuppressWarnings("unchecked")
            ArrayList<PhoneBookData> phoneBookData = null;
            switch (requestCode) {
                // 257 is the request code ReqContactsRunnable uses when it opens
                // PhoneBookActivity.
                case 257:
                    // An OK result must carry an extra_phonebook_data list in its extras.
                    phoneBookData = (ArrayList<PhoneBookData>) data.getExtras().getSerializable("extra_phonebook_data");

                    // An empty selection sends nothing to the page.
                    if (phoneBookData.size() > 0) {

                        Iterator<PhoneBookData> iter = phoneBookData.iterator();
                        // For one contact, the array text is [{"Name":"A","PN":"010"}], quoted so
                        // the page receives it as one string argument.
                        JSONArray jsarry = new JSONArray();

                        while (iter.hasNext()) {
                            PhoneBookData pd = iter.next();
                            JSONObject obj = new JSONObject();
                            // If a put fails, the error is logged and the partly filled object is
                            // still added to the array.
                            try {
                                obj.put("Name", pd.getName());
                                obj.put("PN", pd.getPhoneNumber());
                            } catch (JSONException e) {
                                if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                                    com.crashlytics.android.Crashlytics.logException(e);
                                }
                            }
                            jsarry.put(obj);
                        }
                        // JSON 문자열을 JS 문자열 리터럴로 안전하게 전달
                        webView.loadUrl("javascript:resContacts(" + JSONObject.quote(jsarry.toString()) + ")");
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.checkLockOnScreenOff(this);
        try {
            // resumeTimers and pauseTimers act on every WebView in the process, not just this one,
            // so each resume pairs with the pause in onPause.
            webView.resumeTimers();
        } catch (Exception e) {
            if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                com.crashlytics.android.Crashlytics.logException(e);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            webView.pauseTimers();
        } catch (Exception e) {
            if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                com.crashlytics.android.Crashlytics.logException(e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Runs after super.onDestroy; the WebView must not be used after this call.
            webView.destroy();
        } catch (Exception e) {
            if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                com.crashlytics.android.Crashlytics.logException(e);
            }
        }
    }
}
