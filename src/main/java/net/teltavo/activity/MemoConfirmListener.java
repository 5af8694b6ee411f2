/*
 * Applies the trimmed custom message to the whole adapter, stores the same text through
 * AppPreferences.setDutchAccountInfoMsg, and then dismisses the dialog.
 */
package net.teltavo.activity;

import android.content.DialogInterface;

import net.ib.notification.global.AppPreferences;

class MemoConfirmListener implements DialogInterface.OnClickListener {
    final DutchPaymentActivity activity;

    MemoConfirmListener(DutchPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Trimmed here, unlike ItemMemoSaveListener, which stores a single row's msg untrimmed.
        activity.adapter.setMessage(activity.customMsgEdit.getText()
                .toString().trim());
        AppPreferences.setDutchAccountInfoMsg(activity.customMsgEdit.getText()
                .toString().trim());
        dialog.dismiss();
    }
}
