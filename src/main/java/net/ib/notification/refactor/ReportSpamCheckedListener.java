/*
 * Saves each change of the report checkbox as the always_report_spam preference, which
 * animateBlockAndReport reads to skip its confirmation dialog when true. commit() writes
 * synchronously and returns whether it succeeded.
 */
package net.ib.notification.refactor;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class ReportSpamCheckedListener implements CompoundButton.OnCheckedChangeListener {
final ConversationListFragment2 fragment;

ReportSpamCheckedListener(ConversationListFragment2 fragment) {
	this.fragment = fragment;
}

@Override
public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
	pref.edit().putBoolean("always_report_spam", isChecked).commit();
}
}
