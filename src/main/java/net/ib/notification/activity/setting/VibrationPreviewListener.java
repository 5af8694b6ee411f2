/*
 * Dialog click handler that plays the vibration pattern for the tapped row once, as a preview,
 * without saving it.
 */
package net.ib.notification.activity.setting;

import android.content.DialogInterface;
import android.os.Vibrator;

import net.ib.notification.utils.NotificationUtils;

class VibrationPreviewListener implements DialogInterface.OnClickListener {
    final NotifySettingActivity activity;

    VibrationPreviewListener(NotifySettingActivity parent) {
        this.activity = parent;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // "vibrator" is the value of Context.VIBRATOR_SERVICE.
        Vibrator vibrator = (Vibrator) this.activity.getSystemService("vibrator");
        long[] pattern = NotificationUtils.getVibrationPatternById(which);
        // A repeat index of -1 plays the pattern one time instead of looping.
        vibrator.vibrate(pattern, -1);
    }
}
