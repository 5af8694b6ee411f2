/*
 * Builds the Google account screen, choosing its texts from the account stored in AppPreferences
 * and passing taps on the account row to the hosting activity.
 */
package net.ib.notification.consent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ib.notification.R;
import net.ib.notification.global.AppPreferences;

public class GoogleAccountFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.fragment_w2p_account, null);
		
		RelativeLayout accountButton = (RelativeLayout) view.findViewById(R.id.rl_google_account);
		TextView account = (TextView) view.findViewById(R.id.tv_choose_btn);
		TextView title = (TextView) view.findViewById(R.id.tv_google_account_title);
		TextView emailAddress = (TextView) view.findViewById(R.id.tv_google_account);
		
		// google account check
		String email = AppPreferences.getWebToPhoneGoogleAccount();
		// With a stored account the screen shows the linked title, the address and a logout label.
		// Otherwise the address view is set to GONE, so it takes no space, and the button gets the
		// plain account label.
		if (email != null) {
			title.setText(R.string.linked_account_title);
			emailAddress.setText(email);
			emailAddress.setVisibility(View.VISIBLE);
			account.setText(R.string.google_account_logout);
		} else {
			title.setText(R.string.empty_google_account);
			emailAddress.setVisibility(View.GONE);
			account.setText(R.string.google_account);
		}
		
		// The hosting activity must implement View.OnClickListener, or this cast throws
		// ClassCastException.
		accountButton.setOnClickListener((View.OnClickListener) getActivity());
		
		return view;
	}

}
