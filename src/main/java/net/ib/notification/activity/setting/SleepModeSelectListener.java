/*
 * Dialog button handler for the sleep mode list: it closes the dialog, saves the checked row index
 * as the sleep mode, and writes that row's label into the screen's sleep mode text.
 */
package net.ib.notification.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import net.ib.notification.R;
import net.ib.notification.global.AppPreferences;

class SleepModeSelectListener implements DialogInterface.OnClickListener {
    final NotifySettingActivity activity;
    final CharSequence[] items;

    SleepModeSelectListener(NotifySettingActivity parent, CharSequence[] item) {
        this.activity = parent;
        this.items = item;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AlertDialog alertDialog = (AlertDialog) dialog;
        int index = alertDialog.getListView().getCheckedItemPosition();
        AppPreferences.setNotiSleepMode(index);
        TextView sleepTv = (TextView) this.activity.findViewById(R.id.tvSleepMode);
        // The label is picked from items by the same index, so items must follow the order of the
        // list rows; for example, checked row 2 shows items[2].
        sleepTv.setText(this.items[index]);
    }
}
