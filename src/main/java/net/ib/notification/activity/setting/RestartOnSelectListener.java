/*
 * Dialog button handler for the theme choice list: it closes the dialog, passes the checked row to
 * ThemeUtils, and, when ThemeUtils reports a changed theme, finishes the settings screen and
 * starts it anew.
 */
package net.ib.notification.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import net.ib.notification.utils.ThemeUtils;

class RestartOnSelectListener implements DialogInterface.OnClickListener {
    final SettingMainActivity activity;

    RestartOnSelectListener(SettingMainActivity parent) {
        this.activity = parent;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The cast needs an AlertDialog with a single-choice list; getCheckedItemPosition gives -1
        // (ListView.INVALID_POSITION) when nothing is checked.
        ThemeUtils.getGlobalValue(((AlertDialog) dialog).getListView().getCheckedItemPosition());
        if (ThemeUtils.isThemeChanged(this.activity)) {
            this.activity.finish();
            // Starting the new instance after finish() still works; the old one is torn down once
            // this handler returns.
            this.activity.startActivity(new Intent(this.activity, SettingMainActivity.class));
        }
    }
}
