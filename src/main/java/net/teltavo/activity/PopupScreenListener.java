/*
 * Receives DeviceInPocketChecker's outcome for the popup. A failed check or a false result wakes
 * the screen through acquireWakeLock, while a true result leaves the screen off.
 */
package net.teltavo.activity;

import net.ib.notification.utils.PocketListener;

class PopupScreenListener implements PocketListener {
    final PopupMessageActivity popupActivity;

    PopupScreenListener(PopupMessageActivity a) {
        popupActivity = a;
    }

    @Override
    public void onFailure() {
        popupActivity.acquireWakeLock();
    }

    @Override
    public void onResult(boolean flag) {
        if (!flag) {
            popupActivity.acquireWakeLock();
        }
    }
}
