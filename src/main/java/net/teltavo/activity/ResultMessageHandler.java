package net.teltavo.activity;

import android.os.Handler;
import android.os.Message;

import net.ib.notification.data.DutchPaymentData;

/**
 * Applies progress messages, where arg1 selects the new state and arg2 is the item position.
 */
class ResultMessageHandler extends Handler {
    final DutchPaymentActivity activity;

    ResultMessageHandler(DutchPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int sendCount;

        switch (msg.arg1) {
            // State 1 also scrolls the row into view when it lies outside the visible range.
            case 1:
                ((DutchPaymentData) this.activity.adapter.getItem(msg.arg2)).state = 1;
                this.activity.adapter.notifyDataSetChanged();
                if (msg.arg2 < this.activity.getListView().getFirstVisiblePosition() || msg.arg2 > this.activity.getListView().getLastVisiblePosition()) {

                    this.activity.getListView().smoothScrollToPosition(msg.arg2);
                    return;
                }
                return;
            // State 0 (the send failed, so the row shows as not sent) and state 2 mark the item, then
            // check whether every item has its result.
            case 0:
            case 2:
                ((DutchPaymentData) this.activity.adapter.getItem(msg.arg2)).state = msg.arg1;
                this.activity.adapter.notifyDataSetChanged();

                sendCount = 0;
                int sendingCount = 0;

                for (int i = 0; i < this.activity.adapter.getCount(); i++) {
                    if (((DutchPaymentData) this.activity.adapter.getItem(i)).state == 2) {
                        sendCount++;
                    } else if (((DutchPaymentData) this.activity.adapter.getItem(i)).state == 1) {
                        sendingCount++;
                    }
                }

                // Every item has been sent, nothing left unsaved
                if (sendCount == this.activity.adapter.getCount()) {
                    this.activity.dirty = false;
                    this.activity.mState = 2;
                    return;
                }
                // Every item has its result but some failed: the screen leaves the sending state,
                // so the failed ones can be sent again.
                if (sendingCount == 0) {
                    this.activity.mState = 0;
                }
                return;
            default:
                return;
        }
    }
}
