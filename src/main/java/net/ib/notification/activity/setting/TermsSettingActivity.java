package net.ib.notification.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

import net.ib.notification.R;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.utils.ThemeUtils;
import net.ib.notification.utils.TrackerUtil;

public class TermsSettingActivity extends Activity {
    private WebView agreementWebView;
    private WebView privacyWebView;
    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_term_setting);

        initViews();
        // Must follow initViews, which sets the two WebViews loaded here.
        loadLegalPages();
    }

    /**
     * 언어 설정에 따라 약관을 로딩함<br>
     *  - language string이 "ko"면 한국어 약관을 로딩함<br>
     *  - "ko"가 아닌 경우 영문 약관을 로딩함<br>
     */
    private void loadLegalPages() {
        String lang = this.getResources().getConfiguration().locale.getLanguage();

        // Korean users for whom isW2pTermsAgree is true get the dated asset pages, other Korean
        // users get the plain ones, and any other language gets the English pages.
        if (lang.equals("ko")) {
            if (AppPreferences.isW2pTermsAgree()) {
                agreementWebView.loadUrl("file:///android_asset/agreement_20140422.html");
                privacyWebView.loadUrl("file:///android_asset/privacy_20140422.html");
            } else {
                agreementWebView.loadUrl("file:///android_asset/agreement.html");
                privacyWebView.loadUrl("file:///android_asset/privacy.html");
            }
        } else {
            agreementWebView.loadUrl("file:///android_asset/agreement_en.html");
            privacyWebView.loadUrl("file:///android_asset/privacy_en.html");
        }
    }
    
	@Override
	protected void onStart() {
		super.onStart();
		TrackerUtil.sendScreen(getString(R.string.net_ib_notification_activity_setting_TermsSettingActivity));
	}

	@Override
	protected void onStop() {
        super.onStop();
    }

    private void initViews() {
        agreementWebView = (WebView)findViewById(R.id.wv_agreement);
        // JavaScript is enabled on both views for the bundled asset pages.
        agreementWebView.getSettings().setJavaScriptEnabled(true);

        privacyWebView = (WebView)findViewById(R.id.wv_privacy);
        privacyWebView.getSettings().setJavaScriptEnabled(true);

        okButton = (Button)findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new TermsCloseListener(this));
    }
}
