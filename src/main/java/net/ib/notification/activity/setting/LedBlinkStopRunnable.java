/*
 * Runnable posted by LedBlinkStartRunnable that stops the blink on the first item's LED row,
 * reaching the activity through the runnable that started it.
 */
package net.ib.notification.activity.setting;

import android.widget.LinearLayout;

import net.ib.notification.animation.AnimationHelper;

class LedBlinkStopRunnable implements Runnable {
    final LedBlinkStartRunnable parent;

    LedBlinkStopRunnable(LedBlinkStartRunnable parent) {
        this.parent = parent;
    }

    @Override // java.lang.Runnable
    public void run() {
        // itemHolders[0] is looked up again when this runs rather than reusing the layout from the
        // start.
        LinearLayout ledLayout = this.parent.activity.itemHolders[0].ledLayout;
        AnimationHelper.stopBlink(ledLayout);
    }
}
