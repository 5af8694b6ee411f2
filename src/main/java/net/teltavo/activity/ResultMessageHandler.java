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
            // State 0: the send failed, so the row shows as not sent.
            case 0:
                ((DutchPaymentData) this.activity.adapter.getItem(msg.arg2)).state = 0;
                this.activity.adapter.notifyDataSetChanged();
                return;
            // State 1 also scrolls the row into view when it lies outside the visible range.
            case 1:
                ((DutchPaymentData) this.activity.adapter.getItem(msg.arg2)).state = 1;
                this.activity.adapter.notifyDataSetChanged();
                if (msg.arg2 < this.activity.getListView().getFirstVisiblePosition() || msg.arg2 > this.activity.getListView().getLastVisiblePosition()) {

                    this.activity.getListView().smoothScrollToPosition(msg.arg2);
                    return;
                }
                return;
            // State 2 marks the item, then checks whether every item has reached state 2.
            case 2:
                ((DutchPaymentData) this.activity.adapter.getItem(msg.arg2)).state = 2;
                this.activity.adapter.notifyDataSetChanged();

                sendCount = 0;

                for (int i = 0; i < this.activity.adapter.getCount(); i++) {
                    if (((DutchPaymentData) this.activity.adapter.getItem(i)).state == 2) {
                        sendCount++;
                    }
                }

                // Every item has been sent, nothing left unsaved
                if (sendCount == this.activity.adapter.getCount()) {
                    this.activity.dirty = false;
                    this.activity.mState = 2;
                    return;
                }
                return;
            default:
                return;
        }
    }
}
