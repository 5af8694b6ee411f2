/*
 * Runnable for the settings screen that works on the window's top-level view; it touches views, so
 * it has to run on the UI thread.
 */
package net.ib.notification.activity.setting;

import android.view.View;

/**
 * Makes the window's decor view visible again.
 */
class ShowDecorViewRunnable implements Runnable {
    final SettingMainActivity activity;

    ShowDecorViewRunnable(SettingMainActivity parent) {
        this.activity = parent;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.getWindow().getDecorView().setVisibility(View.VISIBLE);
    }
}
