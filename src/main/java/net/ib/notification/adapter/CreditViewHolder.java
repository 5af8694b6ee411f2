/*
 * Caches the views of one credit list row so binding can skip repeated findViewById lookups, and
 * keeps the CreditCursorAdapter it was made for in a final field.
 */
package net.ib.notification.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CreditViewHolder {
  RelativeLayout rootLayout;

  ImageView icon;
  RelativeLayout checkBoxContainer;
  TextView badgeText;
  TextView appNameText;
  TextView lastMessageText;
  TextView dateText;
  ImageView transferTypeIcon;

  final CreditCursorAdapter adapter;

  CreditViewHolder( CreditCursorAdapter adapter ) {
    this.adapter = adapter;
  }
}
