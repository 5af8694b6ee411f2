/*
 * Holds the views of one dutch payment row; DutchPaymentAdapter fills it once when it inflates the
 * row and reads it back from the view's tag on each bind.
 */
package net.ib.notification.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class DutchViewHolder {
  public TextView nameText;
  public TextView paymentText;
  public TextView messageText;
  public ImageView profileImage;
  public CheckBox fixedCheck;
  public ProgressBar sendingProgress;
  public ImageView doneIcon;
  public TextView mmsBadge;
}
