/*
 * Runnable that PopupMessageActivity posts ten seconds after acquiring its wake lock, to release
 * that lock again.
 */
package net.teltavo.activity;

class WakeLockReleaseTask implements Runnable {
    final PopupMessageActivity popupActivity;

    WakeLockReleaseTask(PopupMessageActivity a) {
        popupActivity = a;
    }

    @Override
    public void run() {
        popupActivity.releaseWakeLock();
    }
}
