/*
 * Applies MessageUriSync's progress messages to its dialog on the main looper. Code 4097 sets the
 * title and a maximum of 1, and 4098 sets progress from arg1. Messages are ignored while the
 * dialog is null or hidden.
 */
package net.ib.notification.refactor.sync;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import net.ib.notification.R;

class MessageUriProgressHandler extends Handler {
	final MessageUriSync task;
	
	MessageUriProgressHandler(MessageUriSync task, Looper mainLooper) {		
		super(mainLooper);
		this.task = task;
	}

	@Override
    public void handleMessage(Message msg) {		
		if (task.progressDialog == null || !task.progressDialog.isShowing()) {
			return;
		}
		
		switch (msg.what) {
			case 4097: {
				if (task.mContext != null) {
					task.progressDialog.setTitle(task.mContext.getString(R.string.progress_message_sync_find_message_uri));
				}
				task.progressDialog.setMax(1);
			}
			break;
			case 4098: {
				task.progressDialog.setProgress(msg.arg1);
			}
			break;		
		}
	}
}
