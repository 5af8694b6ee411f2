package net.ib.notification.activity.setting;

/**
 * Makes the window's decor view visible again; 0 is View.VISIBLE.
 */
class ShowDecorViewRunnable implements Runnable {
    final SettingMainActivity activity;

    ShowDecorViewRunnable(SettingMainActivity parent) {
        this.activity = parent;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.getWindow().getDecorView().setVisibility(0);
    }
}
