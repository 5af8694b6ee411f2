/*
 * Holds the child views of one checkable list row, plus the adapter that created it. The views are
 * found once in CheckableThreadAdapter.newView and reused by bindView through the row's tag.
 */
package net.ib.notification.refactor;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CheckableViewHolder {
  final CheckableThreadAdapter adapter;
	RelativeLayout layout;
	CheckBox checkBox;
	ImageView icon;
	RelativeLayout iconBox;
	TextView appName;
	TextView badge;
	TextView lastMsg;
	TextView dateView;
	CheckableViewHolder(CheckableThreadAdapter adapter_) {
	  adapter = adapter_;
	}
}
