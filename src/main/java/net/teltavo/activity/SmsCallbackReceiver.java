/*
 * Turns an SMS callback broadcast into a message for the activity's progress handler. The extra's
 * list position is sent as arg2, with what 0 and arg1 2.
 */
package net.teltavo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

class SmsCallbackReceiver extends BroadcastReceiver {
    final DutchPaymentActivity activity;

    SmsCallbackReceiver(DutchPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int currentIndex = intent.getIntExtra("extra_sms_callback_current_pos", -1);

        // The -1 default means the extra was absent, so such broadcasts send nothing.
        if (currentIndex >= 0) {
            Message msg = this.activity.progressHandler.obtainMessage(0, 2, currentIndex);
            this.activity.progressHandler.sendMessage(msg);
        }
    }
}
