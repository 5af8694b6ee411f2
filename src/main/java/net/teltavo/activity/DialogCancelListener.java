/*
 * Dialog button listener that only cancels its own dialog, which runs any cancel listener
 * registered on that dialog.
 */
package net.teltavo.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final DutchPaymentActivity dutchPaymentActivity;

    DialogCancelListener(DutchPaymentActivity activity) {
        dutchPaymentActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.cancel();
    }
}
