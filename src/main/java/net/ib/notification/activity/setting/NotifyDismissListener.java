/*
 * Dialog button handler that closes the dialog it is attached to and changes no setting; the
 * button index is ignored.
 */
package net.ib.notification.activity.setting;

import android.content.DialogInterface;

class NotifyDismissListener implements DialogInterface.OnClickListener {
    final NotifySettingActivity activity;

    NotifyDismissListener(NotifySettingActivity parent) {
        this.activity = parent;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
