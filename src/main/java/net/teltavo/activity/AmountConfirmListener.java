/*
 * Confirms the amount for one list row. It takes the digits from the activity's amount field and
 * stores them as that row's amount. It then marks the row fixed and flags the activity as changed.
 * The dialog is dismissed whether or not parsing worked.
 */
package net.teltavo.activity;

import android.content.DialogInterface;

import net.ib.notification.data.DutchPaymentData;

class AmountConfirmListener implements DialogInterface.OnClickListener {
    final DutchPaymentActivity activity;
    final int position;

    AmountConfirmListener(DutchPaymentActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Every non-digit, such as a separator, is stripped first, so "1,500" becomes 1500. An
            // empty or too-long result throws NumberFormatException, which skips the update.
            long amount = Long.valueOf(this.activity.amountEdit.getText().toString().replaceAll("[^\\d]", ""));

            ((DutchPaymentData) this.activity.adapter.getItem(this.position)).amount = amount;
            ((DutchPaymentData) this.activity.adapter.getItem(this.position)).fixed = true;
            this.activity.dirty = true;
        } catch (NumberFormatException e) {
            if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                com.crashlytics.android.Crashlytics.logException(e);
            }
        }
        dialog.dismiss();
    }
}
