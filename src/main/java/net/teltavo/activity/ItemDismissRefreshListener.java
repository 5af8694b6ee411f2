/*
 * When its dialog closes, it has the adapter recalculate amounts, redraws the list and hides the
 * soft keyboard.
 */
package net.teltavo.activity;

import android.content.DialogInterface;

import net.ib.notification.utils.DeviceUtils;

class ItemDismissRefreshListener implements DialogInterface.OnDismissListener {
    final DutchPaymentActivity activity;

    ItemDismissRefreshListener(DutchPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Recalculation must come first; notifying before it would redraw the old amounts.
        this.activity.adapter.recalculateAmounts();
        this.activity.adapter.notifyDataSetChanged();
        DeviceUtils.hideSoftKeyboard(this.activity);
    }
}
