/*
 * Click handler that empties the activity's amount field; it changes no list item and not the
 * dirty flag.
 */
package net.teltavo.activity;

import android.view.View;

class ClearAmountClickListener implements View.OnClickListener {
    final DutchPaymentActivity activity;

    ClearAmountClickListener(DutchPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.amountEdit.setText("");
    }
}
