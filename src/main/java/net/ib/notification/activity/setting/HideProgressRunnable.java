/*
 * Runnable that hides the account activity's progress dialog; hide() keeps the dialog so
 * ShowProgressRunnable can show it again with a new message.
 */
package net.ib.notification.activity.setting;

class HideProgressRunnable implements Runnable {
    final AccountSettingActivity activity;

    HideProgressRunnable(AccountSettingActivity parent) {
        this.activity = parent;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.progressDialog.hide();
    }
}
