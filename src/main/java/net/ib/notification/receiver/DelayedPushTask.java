/*
 * Runnable that AppPushReceiver.onRegistered posts with a 5000 ms delay; when it runs, it passes
 * the saved context to NoticeChecker.checkNotice.
 */
package net.ib.notification.receiver;

import android.content.Context;

import net.ib.notification.utils.NoticeChecker;

class DelayedPushTask implements Runnable {

	private Context appContext;
    final AppPushReceiver pushReceiver;

    DelayedPushTask(AppPushReceiver pushReceiver, Context context) {
        this.pushReceiver = pushReceiver;
    	this.appContext = context;
    }

    @Override
    public void run() {
		NoticeChecker.checkNotice(appContext);
    }
}
