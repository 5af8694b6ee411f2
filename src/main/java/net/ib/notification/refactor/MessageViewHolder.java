/*
 * Holds the child views of one message row so MessageListAdapter.bindView can fill them without
 * repeated lookups; newView sets the fields once per inflated view.
 */
package net.ib.notification.refactor;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MessageViewHolder {
	RelativeLayout layout;
	CheckBox checkBox;
	TextView date;
	TextView subjectName;
	TextView price;
	TextView installment;

	final MessageListAdapter owner;

	MessageViewHolder(final MessageListAdapter owner) {
		this.owner = owner;
	}

}
