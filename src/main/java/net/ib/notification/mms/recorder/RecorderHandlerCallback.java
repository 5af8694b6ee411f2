/*
 * Drives the recording timer: each message adds one second to the activity's elapsed time,
 * refreshes its text and schedules the next message a second later.
 */
package net.ib.notification.mms.recorder;

import android.os.Handler;
import android.os.Message;

class RecorderHandlerCallback implements Handler.Callback {
    final RecorderActivity activity;

    RecorderHandlerCallback(RecorderActivity anActivity) {
        this.activity = anActivity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        this.activity.elapsedMillis += 1000;
        this.activity.updateTimeText();
        this.activity.timerHandler.sendEmptyMessageDelayed(0, 1000);
        return false;
    }
}
