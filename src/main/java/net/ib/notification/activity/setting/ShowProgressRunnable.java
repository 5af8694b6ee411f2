/*
 * Runnable that sets the account activity's progress dialog message from a string resource id and
 * shows it; it touches the dialog, so it runs on the UI thread.
 */
package net.ib.notification.activity.setting;

class ShowProgressRunnable implements Runnable {
    final AccountSettingActivity activity;
    final int messageId;

    ShowProgressRunnable(AccountSettingActivity parent, int messageId) {
        this.activity = parent;
        this.messageId = messageId;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The id is resolved only when the runnable runs, so a bad id throws
        // Resources.NotFoundException at that point.
        this.activity.progressDialog.setMessage(this.activity.getString(this.messageId));
        this.activity.progressDialog.show();
    }
}
