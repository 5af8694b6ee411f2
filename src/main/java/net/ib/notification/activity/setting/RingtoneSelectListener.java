/*
 * Dialog button handler that saves the checked row of a single-choice list as the vibration
 * pattern id.
 */
package net.ib.notification.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;

import net.ib.notification.global.AppPreferences;

class RingtoneSelectListener implements DialogInterface.OnClickListener {
    final NotifySettingActivity activity;

    RingtoneSelectListener(NotifySettingActivity parent) {
        this.activity = parent;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        AlertDialog selectDialog = (AlertDialog) dialog;
        // The row comes from the list's checked position, not from which, so a confirm button
        // saves whatever row is checked; nothing checked gives -1.
        int checkedPosition = selectDialog.getListView().getCheckedItemPosition();
        AppPreferences.setVibPatternId(checkedPosition);
    }
}
