/*
 * Lets a tap on the paired view flip the report checkbox. The flip triggers any change listener on
 * the box, just as a direct tap would.
 */
package net.ib.notification.refactor;

import android.view.View;
import android.widget.CheckBox;

class ReportSpamCheckToggleListener implements View.OnClickListener {
final ConversationListFragment2 fragment;
final CheckBox checkBox;

ReportSpamCheckToggleListener(ConversationListFragment2 fragment, CheckBox checkBox) {
	this.fragment = fragment;
	this.checkBox = checkBox;
}

@Override
public void onClick(View v) {
	checkBox.setChecked(!checkBox.isChecked());
}
}
