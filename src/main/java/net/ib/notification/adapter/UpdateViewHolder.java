package net.ib.notification.adapter;

import android.widget.TextView;

/**
 * Row views of UpdateListAdapter, kept as the row's tag.
 */
class UpdateViewHolder {

	final UpdateListAdapter adapter;

	TextView contentsView;

	UpdateViewHolder(UpdateListAdapter adapter) {
		this.adapter = adapter;
	}
}
