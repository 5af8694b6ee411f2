/*
 * From the payment popup, starts PaymentMonthlyActivity for the popup's conversationId and removes
 * the status-bar notification with id 1. It then finishes the popup unless it is already finishing
 * and hides any toast. Of the popup's button listeners, it is the only one that cancels the
 * notification.
 */
package net.teltavo.activity;

import android.content.Intent;
import android.view.View;

import net.ib.notification.refactor.PaymentMonthlyActivity;

class PaymentMonthlyClickListener implements View.OnClickListener {
    final PopupMessageActivity popupActivity;

    PaymentMonthlyClickListener(PopupMessageActivity a) {
        popupActivity = a;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(popupActivity.mContext, PaymentMonthlyActivity.class);
        intent.putExtra("extra_conversation_id", popupActivity.conversationId);
        popupActivity.startActivity(intent);
        popupActivity.cancelNotification();

        if (!popupActivity.isFinishing()) {
            popupActivity.finish();
        }
        popupActivity.dismissToast();
    }
}
