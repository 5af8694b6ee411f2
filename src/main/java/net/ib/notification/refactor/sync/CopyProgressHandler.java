/*
 * Applies progress updates from MmsSyncTask's worker thread to that task's dialog on the main
 * looper. Code 4097 resets progress to 0 and takes the maximum from arg1, and 4098 sets the
 * current progress from arg1. Messages are dropped while the dialog is null or hidden.
 */
package net.ib.notification.refactor.sync;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import net.ib.notification.R;

class CopyProgressHandler extends Handler {
	final MmsSyncTask task;
	
	CopyProgressHandler(MmsSyncTask task, Looper mainLooper) {		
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
					task.progressDialog.setTitle(task.mContext.getString(R.string.progress_message_sync_copying_mms_messages));
				}
				task.progressDialog.setProgress(0);
				task.progressDialog.setMax(msg.arg1);
			}
			break;
			case 4098: {
				task.progressDialog.setProgress(msg.arg1);
			}
			break;		
		}
	}
}
