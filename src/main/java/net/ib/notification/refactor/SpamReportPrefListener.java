/*
 * Writes the checkbox's new state to the default preferences as always_report_spam on every
 * change, using the activity as context. commit() saves synchronously.
 */
package net.ib.notification.refactor;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class SpamReportPrefListener implements
	CompoundButton.OnCheckedChangeListener {
final ConversationActivity activity;

SpamReportPrefListener(ConversationActivity activity) {
	this.activity = activity;
}

@Override
public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	PreferenceManager.getDefaultSharedPreferences(activity)
			.edit()
			.putBoolean("always_report_spam",
					isChecked).commit();
}
}
