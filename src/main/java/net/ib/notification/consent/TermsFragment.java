/*
 * Builds the consent screen. Two WebViews show the agreement and privacy texts from app assets,
 * and the confirmation layout starts disabled. AgreementListener and PrivacyListener each watch
 * one checkbox and read the other, so the layout is enabled only after both boxes are ticked.
 * Clicks on the layout go to the hosting activity.
 */
package net.ib.notification.consent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import net.ib.notification.R;

public class TermsFragment extends Fragment {
			
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.fragment_w2p_terms, null);
		
		WebView agreement = (WebView) view.findViewById(R.id.wv_agreement);
		WebSettings webSettings = agreement.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		WebView privacy = (WebView) view.findViewById(R.id.wv_privacy);
		WebSettings privacySettings = privacy.getSettings();
		privacySettings.setJavaScriptEnabled(true);
		
		agreement.loadUrl("file:///android_asset/agreement_revision.html");
		privacy.loadUrl("file:///android_asset/privacy_revision.html");
		
		// disable confirmation button
		RelativeLayout linkButton = (RelativeLayout) view.findViewById(R.id.rl_agree);
		// Starts disabled so nothing can be confirmed before the checkbox listeners have run.
		linkButton.setEnabled(false);
		// As in GoogleAccountFragment, this cast requires the host activity to implement
		// View.OnClickListener.
		linkButton.setOnClickListener((View.OnClickListener) getActivity());
		
		CheckBox cb_agreement = (CheckBox) view.findViewById(R.id.cb_agreement);
		CheckBox cb_privacy = (CheckBox) view.findViewById(R.id.cb_privacy);
		
		// Enable confirmation button if the two checkboxes are checked
		cb_agreement.setOnCheckedChangeListener(new AgreementListener(this,linkButton, cb_privacy));
		// Each listener gets the opposite box so it can check both states whenever its own box
		// changes.
		cb_privacy.setOnCheckedChangeListener(new PrivacyListener(this,linkButton, cb_agreement));
		
		return view;
	}

}
