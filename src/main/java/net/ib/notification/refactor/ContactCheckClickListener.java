/*
 * Makes a clicked view act as a toggle: it flips the view's selected state and copies that state
 * into the paired checkbox, so the two stay equal.
 */
package net.ib.notification.refactor;

import android.view.View;
import android.widget.CheckBox;

class ContactCheckClickListener implements
	View.OnClickListener {
final ConversationActivity activity;
final CheckBox checkBox;

ContactCheckClickListener(ConversationActivity activity, CheckBox checkBox) {
	this.activity = activity;
	this.checkBox = checkBox;
}

@Override
public void onClick(View v) {
	v.setSelected(!v.isSelected());
	checkBox.setChecked(v.isSelected());
}
}
