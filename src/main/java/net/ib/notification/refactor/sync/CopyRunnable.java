/*
 * Runs MmsSyncTask.copyAll on whatever thread starts it. Any exception is logged, and completion
 * is still reported through onSuccess.
 */
package net.ib.notification.refactor.sync;

import app.log.Logger;

class CopyRunnable implements Runnable {
	final MmsSyncTask task;
	
	CopyRunnable(MmsSyncTask task) {
		this.task = task;
	}
	
    @Override
    public void run() {	
		try {
			task.copyAll();
		} catch (Exception e) {
			Logger.logThrowable(e);
			task.onSuccess();	
		}
    }
}
