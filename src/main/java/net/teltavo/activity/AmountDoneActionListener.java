/*
 * Editor action handler that consumes action id 5 (EditorInfo.IME_ACTION_NEXT), so the keyboard's
 * Next key does nothing. Every other action returns false and gets default handling.
 */
package net.teltavo.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class AmountDoneActionListener implements TextView.OnEditorActionListener {
    final DutchPaymentActivity activity;

    AmountDoneActionListener(DutchPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == 5) {
            return true;
        }
        return false;
    }
}
