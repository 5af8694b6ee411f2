/*
 * Dialog button handler whose click does nothing, so pressing its button leaves only the dialog's
 * own default closing behavior.
 */
package net.ib.notification.activity.setting;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
    final SettingMainActivity activity;

    EmptyDialogListener(SettingMainActivity parent) {
        this.activity = parent;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
    }
}
