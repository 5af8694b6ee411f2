/*
 * Dialog button handler that only cancels the dialog, so nothing typed in it is applied or saved.
 */
package net.teltavo.activity;

import android.content.DialogInterface;

class MemoCancelListener implements DialogInterface.OnClickListener {
    final DutchPaymentActivity activity;

    MemoCancelListener(DutchPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
