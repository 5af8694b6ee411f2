/*
 * Dialog button listener that finishes DutchPaymentActivity whichever button was pressed, without
 * dismissing the dialog itself.
 */
package net.teltavo.activity;

import android.content.DialogInterface;

class DutchPaymentFinishListener implements DialogInterface.OnClickListener {
    final DutchPaymentActivity dutchPaymentActivity;

    DutchPaymentFinishListener(DutchPaymentActivity a) {
        dutchPaymentActivity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dutchPaymentActivity.finish();
    }
}
