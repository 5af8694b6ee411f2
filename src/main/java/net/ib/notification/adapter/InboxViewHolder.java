/*
 * Caches one inbox row's views; InboxCursorAdapter.newView creates it, stores it as the row's tag
 * and passes itself in as the adapter.
 */
package net.ib.notification.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

class InboxViewHolder {
  // ListItem views
  RelativeLayout rootLayout;
  CheckBox checkBox;
  TextView dateText;
  TextView subjectText;
  TextView priceText;
  TextView installmentText;

  final InboxCursorAdapter adapter;

  InboxViewHolder( InboxCursorAdapter adapter ) {
    this.adapter = adapter;
  }
}
