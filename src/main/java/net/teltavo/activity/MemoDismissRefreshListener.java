/*
 * Redraws the activity's list and hides the soft keyboard when its dialog closes. Unlike
 * ItemDismissRefreshListener, it does not recalculate amounts first.
 */
package net.teltavo.activity;

import android.content.DialogInterface;

import net.ib.notification.utils.DeviceUtils;

class MemoDismissRefreshListener implements DialogInterface.OnDismissListener {
    final DutchPaymentActivity activity;

    MemoDismissRefreshListener(DutchPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.adapter.notifyDataSetChanged();
        DeviceUtils.hideSoftKeyboard(activity);
    }
}
