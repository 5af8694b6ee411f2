package net.ib.notification.activity.setting;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog given at construction; used for the close button of the update dialog.
 */
class DismissDialogClickListener implements View.OnClickListener {
    final SettingMainActivity activity;
    final Dialog dialog;

    DismissDialogClickListener(SettingMainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
