/*
 * Flips the paired checkbox whenever the clicked view is tapped, so a label acts as part of the
 * box. The change reaches any listener on the box.
 */
package net.ib.notification.refactor;

import android.view.View;
import android.widget.CheckBox;

class ReportSpamToggleClickListener implements
	View.OnClickListener {
final ConversationActivity activity;
final CheckBox checkBox;

ReportSpamToggleClickListener(ConversationActivity activity,
		CheckBox checkBox) {
	this.activity = activity;
	this.checkBox = checkBox;
}

@Override
public void onClick(View v) {
	checkBox.setChecked(!checkBox.isChecked());
}
}
