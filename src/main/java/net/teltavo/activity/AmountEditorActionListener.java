/*
 * Lets the keyboard's Done key (action id 6, EditorInfo.IME_ACTION_DONE) confirm one row's amount
 * the way AmountConfirmListener does. The field's digits become the row's amount, the row is
 * marked fixed, the activity is flagged dirty and its modify dialog closes.
 */
package net.teltavo.activity;

import android.view.KeyEvent;
import android.widget.TextView;

import net.ib.notification.data.DutchPaymentData;

class AmountEditorActionListener implements TextView.OnEditorActionListener {
    final DutchPaymentActivity activity;
    final int position;

    AmountEditorActionListener(DutchPaymentActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == 6) {
            try {
                // If nothing is left after stripping non-digits, the exception path skips the
                // update, but the dialog below still closes.
                long amount = Long.valueOf(activity.amountEdit.getText().toString().replaceAll("[^\\d]", ""));
                ((DutchPaymentData) activity.adapter.getItem(this.position)).amount = amount;
                ((DutchPaymentData) activity.adapter.getItem(this.position)).fixed = true;
                activity.dirty = true;

            } catch (NumberFormatException e) {
                if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                    com.crashlytics.android.Crashlytics.logException(e);
                }
            }
            activity.modifyDialog.dismiss();
            // True consumes the Done action. Other ids return false so the field handles them
            // itself.
            return true;
        }
        return false;
    }
}
