/*
 * Dialog button handler that closes the dialog it is attached to, whichever button was pressed;
 * the button index is ignored.
 */
package net.ib.notification.activity.setting;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final SettingMainActivity activity;

    DismissDialogListener(SettingMainActivity parent) {
        this.activity = parent;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
