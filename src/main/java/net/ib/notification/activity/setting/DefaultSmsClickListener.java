package net.ib.notification.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Telephony;

class DefaultSmsClickListener implements DialogInterface.OnClickListener {
    final SettingMainActivity activity;
    final String[] smsPackages;

    DefaultSmsClickListener(SettingMainActivity activity, String[] smsPackages) {
        this.activity = activity;
        this.smsPackages = smsPackages;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The list starts with nothing checked, so pressing OK without a choice gives -1 and no
        // request is sent. The index must also fit the package array, which runs parallel to the
        // shown labels.
        int index = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
        if (index >= 0 && index < smsPackages.length) {
            String defaultPackage = smsPackages[index];
            Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, defaultPackage);
            // Request code 3 matches the case in onActivityResult.
            activity.startActivityForResult(intent, 3);
        }
    }
}
