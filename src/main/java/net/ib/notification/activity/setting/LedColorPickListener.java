/*
 * Dialog button handler for the LED color picker: it turns the custom LED color on, saves the
 * picker's current color, and updates the settings screen to show the indicator in that color.
 */
package net.ib.notification.activity.setting;

import android.content.DialogInterface;

import com.larswerkman.holocolorpicker.ColorPicker;

import net.ib.notification.global.AppPreferences;

class LedColorPickListener implements DialogInterface.OnClickListener {
    final NotifySettingActivity activity;
    final ColorPicker picker;

    LedColorPickListener(NotifySettingActivity parent, ColorPicker picker) {
        this.activity = parent;
        this.picker = picker;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        AppPreferences.setLedColorEnabled(true);
        // The color is read from the picker at click time, so it is whatever is selected when the
        // button is pressed.
        AppPreferences.setLedColor(this.picker.getColor());
        this.activity.setLedIndicatorVisible(true);
        this.activity.setLedCustomColor(this.picker.getColor());
    }
}
