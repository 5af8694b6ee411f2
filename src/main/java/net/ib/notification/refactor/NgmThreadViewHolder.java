/*
 * Caches the child views of one thread row for NgmThreadCursorAdapter, which fills these fields in
 * newView and reads them back from the view tag in bindView.
 */
package net.ib.notification.refactor;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class NgmThreadViewHolder {
	RelativeLayout layout;
	CheckBox checkBox;
	ImageView icon;
	RelativeLayout iconBox;
	TextView appName;
	TextView badge;
	TextView lastMsg;
	TextView date;

	final NgmThreadCursorAdapter owner;

	NgmThreadViewHolder(final NgmThreadCursorAdapter owner) {
		this.owner = owner;
	}

}
