/*
 * Runnable that makes the LED row of the first notify-setting item blink and schedules
 * LedBlinkStopRunnable to stop it after 1.7 seconds.
 */
package net.ib.notification.activity.setting;

import android.os.Handler;
import android.widget.LinearLayout;

import net.ib.notification.animation.AnimationHelper;

class LedBlinkStartRunnable implements Runnable {
    final NotifySettingActivity activity;

    LedBlinkStartRunnable(NotifySettingActivity parent) {
        this.activity = parent;
    }

    @Override // java.lang.Runnable
    public void run() {
        LinearLayout ledLayout = this.activity.itemHolders[0].ledLayout;
        AnimationHelper.startBlink(ledLayout);
        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one, such as the UI thread; the stop then runs on that same thread.
        new Handler().postDelayed(new LedBlinkStopRunnable(this), 1700L);
    }
}
