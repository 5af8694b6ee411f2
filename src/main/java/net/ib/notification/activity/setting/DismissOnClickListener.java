package net.ib.notification.activity.setting;

import android.content.DialogInterface;

/**
 * Dismisses whichever dialog fires it; used as the cancel button of the default SMS chooser.
 */
class DismissOnClickListener implements DialogInterface.OnClickListener {
    final SettingMainActivity activity;

    DismissOnClickListener(SettingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
