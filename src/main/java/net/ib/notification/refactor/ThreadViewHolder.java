/*
 * Caches the child views of one thread row for ThreadCursorAdapter, which fills them in newView
 * and reads them back from the view tag in bindView.
 */
package net.ib.notification.refactor;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ThreadViewHolder {
	RelativeLayout layout;
	CheckBox checkBox;
	ImageView icon;
	RelativeLayout iconBox;
	TextView appName;
	TextView badge;
	TextView lastMsg;
	TextView date;

	final ThreadCursorAdapter owner;

	ThreadViewHolder(final ThreadCursorAdapter owner) {
		this.owner = owner;
	}

}
