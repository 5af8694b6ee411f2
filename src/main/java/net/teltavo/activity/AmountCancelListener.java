/*
 * Dialog button handler that only cancels the dialog, so no list item and not the activity's dirty
 * flag change.
 */
package net.teltavo.activity;

import android.content.DialogInterface;

class AmountCancelListener implements DialogInterface.OnClickListener {
    final DutchPaymentActivity activity;

    AmountCancelListener(DutchPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
