/*
 * Hides the soft keyboard on every change of the list's scroll state, so starting a drag or fling
 * closes any open keyboard, and so does going idle. Per-frame onScroll calls are ignored.
 */
package net.teltavo.activity;

import android.widget.AbsListView;

import net.ib.notification.utils.DeviceUtils;

class ListScrollListener implements AbsListView.OnScrollListener {
    final DutchPaymentActivity activity;

    ListScrollListener(DutchPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        DeviceUtils.hideSoftKeyboard(this.activity);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
