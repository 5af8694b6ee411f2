/*
 * Dialog button handler that turns the custom LED color off, hides its indicator, and resets the
 * LED icon's selected state to match the stored LED alert setting.
 */
package net.ib.notification.activity.setting;

import android.content.DialogInterface;
import android.view.View;

import net.ib.notification.R;
import net.ib.notification.global.AppPreferences;

class LedDisableListener implements DialogInterface.OnClickListener {
    final NotifySettingActivity activity;

    LedDisableListener(NotifySettingActivity parent) {
        this.activity = parent;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        AppPreferences.setLedColorEnabled(false);
        this.activity.setLedIndicatorVisible(false);
        // With the custom color off, the icon shows only whether LED alerts are on: selected when
        // isAlertLed is true.
        View ledView = this.activity.findViewById(R.id.iv_led);
        boolean isAlertLed = AppPreferences.isAlertLed();
        ledView.setSelected(isAlertLed);
    }
}
