package net.ib.notification.activity.setting;

import net.ib.notification.new_sms.SendProgressDialog;
import net.ib.notification.refactor.sync.SyncCallback;

/**
 * Dismisses the progress dialog on both completion and failure, so it never stays open. The
 * request id, result and error are not used.
 */
class SettingConversationCallback implements SyncCallback {
    final SettingMainActivity activity;
    final SendProgressDialog dialog;

    SettingConversationCallback(SettingMainActivity activity,
            SendProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onComplete(int requestId, Object result) {
        dialog.dismiss();
    }

    @Override
    public void onFailure(int requestId, String errorMsg) {
        dialog.dismiss();
    }
}
