/*
 * Dismisses the send progress dialog and then finishes the composer; the send receiver posts it
 * once the sent count reaches the dialog's maximum.
 */
package net.ib.notification.action;

/* package */class DismissTask implements Runnable {
	final SendResultReceiver receiver;
	
	/* package */DismissTask(final SendResultReceiver receiver) {
		this.receiver = receiver;
	}
	
	@Override
	public void run() {
		receiver.activity.progressDialog.dismiss();
		receiver.activity.finish();
	}
}
