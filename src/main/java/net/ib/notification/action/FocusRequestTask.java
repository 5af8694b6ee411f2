/*
 * Runs after a send dialog button is pressed. It clears focus from the message field, then gives
 * focus to the recipient search field.
 */
package net.ib.notification.action;

/* package */class FocusRequestTask implements Runnable {
	final SendDialogClickListener sendDialogListener;
	
	/* package */FocusRequestTask(final SendDialogClickListener sendDialogListener) {
		this.sendDialogListener = sendDialogListener;
	}
	
	@Override
	public void run() {
		sendDialogListener.activity.messageInput.clearFocus();
		sendDialogListener.activity.searchField.requestFocus();
	}
}
