/*
 * Shows the privacy policy or the terms of service from bundled HTML assets in a WebView with
 * JavaScript enabled. It picks the Korean or English file from the device locale and finishes when
 * the OK layout is clicked. Each time it starts, it sends a screen view to the tracker.
 */
package net.ib.notification.activity.intro;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.util.Locale;

import net.ib.notification.R;
import net.ib.notification.utils.TrackerUtil;

/**
 * 약관 화면
 * @see {@link Activity}
 *
 */
public class TermsDetailActivity extends Activity {
	private WebView webView;
	private LinearLayout okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before content is set, or Android throws
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms_detail);
		setupViews();
	}

	/**
	 * 화면 진입 추적
	 */
	@Override
	protected void onStart() {
		super.onStart();
		TrackerUtil.sendScreen(getString(R.string.net_ib_notification_activity_intro_TermsDetailActivity));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void setupViews() {
		webView = (WebView)findViewById(R.id.webview);
		webView.setVerticalScrollbarOverlay(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// Only the exact value personal selects the privacy page, and any other value shows the
		// agreement. If the intent has no extras or no extra_terms_type key, this line throws
		// NullPointerException.
		if(getIntent().getExtras().getString("extra_terms_type").equals("personal")) {
			// Only the language code is compared. For example, ko_KR gets the Korean file and
			// every non-Korean locale gets the English one.
			if(getResources().getConfiguration().locale.getLanguage().equals(Locale.KOREAN.getLanguage())) {
				webView.loadUrl("file:///android_asset/privacy_20140422.html");
			} else {
				webView.loadUrl("file:///android_asset/privacy_en.html");
			}
		} else {
			if(getResources().getConfiguration().locale.getLanguage().equals(Locale.KOREAN.getLanguage())) {
				webView.loadUrl("file:///android_asset/agreement_20140422.html");
			} else {
				webView.loadUrl("file:///android_asset/agreement_en.html");
			}
		}
		okButton = (LinearLayout)findViewById(R.id.ll_ok);
		okButton.setOnClickListener(new CloseClickListener(this));
	}
}
