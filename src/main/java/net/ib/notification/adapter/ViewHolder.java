/*
 * Caches the views of one list row so binding code can reach them without findViewById: item
 * content, a divider, reply and content layouts, an action button and a footer. It also keeps, in
 * a final field, the MessageReceiver passed to its constructor.
 */
package net.ib.notification.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.ib.notification.view.BubbleTextView;

class ViewHolder {
  //ListItem
  TextView statusText;
  ImageView thumbImage;
  TextView timeText;
  TextView countText;
  BubbleTextView bubbleText;

  //divider
  View divider;

  BubbleTextView replyBubble;
  LinearLayout contentLayout;
  LinearLayout leftLayout;
  ProgressBar progressBar;

  // action button section
  LinearLayout actionLayout;
  Button actionButton;

  // footer section
  LinearLayout footerLayout;

  final MessageReceiver adapter;

  ViewHolder(MessageReceiver adapter) {
    this.adapter = adapter;
  }

  ImageView iconImage;
  TextView titleText;
  CheckBox checkBox;
  LinearLayout rootLayout;
}
