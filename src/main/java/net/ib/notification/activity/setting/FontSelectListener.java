/*
 * Item-click handler for a font size list shown in a dialog: the clicked position is stored as the
 * text size, then the dialog is closed and the settings window redrawn, and a warning toast is
 * shown last.
 */
package net.ib.notification.activity.setting;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import net.ib.notification.R;
import net.ib.notification.global.AppPreferences;

class FontSelectListener implements AdapterView.OnItemClickListener {
    final SettingMainActivity activity;
    final AlertDialog dialog;

    FontSelectListener(SettingMainActivity parent, AlertDialog dialog) {
        this.activity = parent;
        this.dialog = dialog;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // The raw row position is what gets stored, so reordering the list changes which size each
        // row saves.
        AppPreferences.setTextViewSize(position);
        // A failure in dismissing or redrawing is only logged to Crashlytics when it is set up;
        // the stored size still stands.
        try {
            this.dialog.dismiss();
            this.activity.redrawWindow();
        } catch (Exception e) {
            if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                com.crashlytics.android.Crashlytics.logException(e);
            }
        }
        // The toast shows even when the redraw above failed.
        this.activity.showToast(R.string.toast_font_change_warn);
    }
}
