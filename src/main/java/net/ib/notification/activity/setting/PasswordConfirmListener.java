package net.ib.notification.activity.setting;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import net.ib.common.widget.CustomToast;

/**
 *
 * 관리번호를 잘못 입력한 경우 안내해 주고 맞게 입력한 경우 Worker를 수행함<br>
 */

class PasswordConfirmListener implements DialogInterface.OnClickListener {
    final SettingMainActivity activity;
    final EditText passwordField;

    PasswordConfirmListener(SettingMainActivity activity, EditText passwordField) {
        this.activity = activity;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        // Exact, case-sensitive match with no trimming. Only a match starts the worker; anything
        // else shows a toast. The dialog closes either way.
        if (passwordField.getText().toString().equals("PASSWORD_PLACEHOLDER")) {
            activity.startWorker();
        } else {
            CustomToast.makeToast(activity.mContext, "Wrong password.", Toast.LENGTH_SHORT).show();
        }

    }
}
