/*
 * Runs on a Timer thread after the screen-off delay and opens the popup message activity for one
 * message. It builds the intent from the application context with the message id and info as
 * extras, wraps it in a PendingIntent and sends it. A canceled PendingIntent or any other
 * exception is only reported, and only when Crashlytics is initialized.
 */
package net.ib.notification.utils;

import android.app.PendingIntent;
import android.content.Intent;

import java.util.TimerTask;

import net.teltavo.activity.PopupMessageActivity;
import net.ib.notification.global.GlobalApplication;
import net.ib.notification.provider.MessageInfo;

final class PopupMessageTimerTask extends TimerTask {
    final long messageId;
    final MessageInfo messageInfo;

    PopupMessageTimerTask(long messageId, MessageInfo messageInfo) {
        this.messageId = messageId;
        this.messageInfo = messageInfo;
    }

    @Override
    public void run() {
        try {
            Intent intent = new Intent(GlobalApplication.getInstance().getContext(), PopupMessageActivity.class);
            // CLEAR_TOP clears activities above an existing popup instance; EXCLUDE_FROM_RECENTS
            // keeps the popup out of the recents list.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("extra_message_id", messageId);
            intent.putExtra("extra_message_info", messageInfo);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every popup and
            // replaces its extras with this message's.
            PendingIntent pi = PendingIntent.getActivity(GlobalApplication.getInstance().getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                pi.send();
            } catch (PendingIntent.CanceledException e) {
                if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                    com.crashlytics.android.Crashlytics.logException(e);
                }
            }
        } catch (Exception e) {
            if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                com.crashlytics.android.Crashlytics.logException(e);
            }
        }
    }
}
