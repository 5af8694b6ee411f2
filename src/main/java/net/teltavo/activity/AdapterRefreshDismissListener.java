/*
 * When the dialog it is attached to closes, it redraws the activity's list from the adapter's
 * current data and hides the soft keyboard.
 */
package net.teltavo.activity;

import android.content.DialogInterface;

import net.ib.notification.utils.DeviceUtils;

class AdapterRefreshDismissListener implements DialogInterface.OnDismissListener {
    final DutchPaymentActivity activity;

    AdapterRefreshDismissListener(DutchPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.adapter.notifyDataSetChanged();
        DeviceUtils.hideSoftKeyboard(activity);
    }
}
