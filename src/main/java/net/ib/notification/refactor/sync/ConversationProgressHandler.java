/*
 * Main-looper handler that mirrors ConversationOrganizer progress onto its SendProgressDialog.
 * 4097 picks the title from keepExisting, resets progress and sets the maximum from arg1; 4098
 * moves the bar to the row count in arg1.
 */
package net.ib.notification.refactor.sync;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import net.ib.notification.R;

// Updates the SendProgressDialog from the conversation organizer's progress messages
class ConversationProgressHandler extends Handler {
    final ConversationOrganizer organizer;
    ConversationProgressHandler(ConversationOrganizer organizer, android.os.Looper looper) {
        super(looper);
        this.organizer = organizer;
    }
    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive while the dialog is unset or hidden are dropped, not queued, so a
        // dialog shown after 4097 never receives its maximum.
        if(organizer.progressDialog != null && organizer.progressDialog.isShowing()) {
            switch(msg.what) {
                case 4097:
                    if(organizer.mContext != null) {
                        if(organizer.keepExisting)
                            organizer.progressDialog.setTitle(organizer.mContext.getString(R.string.progress_message_sync_organizing_conversation));
                        else
                            organizer.progressDialog.setTitle(organizer.mContext.getString(R.string.progress_message_sync_re_organizing_conversation));
                    }
                    // Progress resets before the new maximum is set, so the bar restarts at zero
                    // for the fresh total.
                    organizer.progressDialog.setProgress(0);
                    organizer.progressDialog.setMax(msg.arg1);
                    break;
                case 4098:
                    organizer.progressDialog.setProgress(msg.arg1);
                    break;
            }
        }
    }
}
