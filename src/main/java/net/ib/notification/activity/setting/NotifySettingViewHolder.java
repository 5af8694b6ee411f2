/*
 * Holds the views of one row on the notify settings screen so they are found once; the LED layout
 * of the first holder is what the blink runnables animate.
 */
package net.ib.notification.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class NotifySettingViewHolder {
    TextView titleText;
    TextView summaryText;
    View divider;
    ImageView arrowIcon;
    ImageView checkIcon;
    ImageView ledIcon;
    LinearLayout ledLayout;
    LinearLayout vibrationLayout;
    final NotifySettingActivity activity;

    NotifySettingViewHolder(NotifySettingActivity parent) {
        this.activity = parent;
    }
}
