/*
 * Main-looper handler that drives SmsCopyWorker's smsListener dialog. 4097 sets the
 * copying-messages title, resets progress and sets the maximum from arg1; 4098 sets progress to
 * arg1.
 */
package net.ib.notification.refactor.sync;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import net.ib.notification.R;

// Updates the message copy progress dialog from the worker's progress messages
class OrganizerProgressHandler extends Handler {
    final SmsCopyWorker organizer;
    OrganizerProgressHandler(SmsCopyWorker organizer, android.os.Looper looper) {
        super(looper);
        this.organizer = organizer;
    }
    @Override
    public void handleMessage(Message msg) {
        // A null or hidden smsListener drops the message, so a dialog shown after 4097 never gets
        // its maximum.
        if(organizer.smsListener != null && organizer.smsListener.isShowing()) {
            switch(msg.what) {
                case 4097:
                    if(organizer.mContext != null)
                        organizer.smsListener.setTitle(organizer.mContext.getString(R.string.progress_message_sync_copying_messages));

                    organizer.smsListener.setProgress(0);
                    organizer.smsListener.setMax(msg.arg1);
                    break;
                case 4098:
                    organizer.smsListener.setProgress(msg.arg1);
                    break;
            }
        }
    }
}
