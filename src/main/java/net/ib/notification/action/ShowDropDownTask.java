/*
 * Opens the recipient search field's suggestion drop-down when run.
 */
package net.ib.notification.action;

/* package */class ShowDropDownTask implements Runnable {
	final ComposerFragment activity;

	/* package */ShowDropDownTask(final ComposerFragment activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.searchField.showDropDown();
	}
}
