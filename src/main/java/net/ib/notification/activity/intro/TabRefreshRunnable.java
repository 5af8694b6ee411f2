/*
 * Runnable that shows the activity's ticker when run, holding the activity directly.
 */
package net.ib.notification.activity.intro;

/**
 * 티커를 표시하는 Runnable
 * 
 */
class TabRefreshRunnable implements Runnable {

	private final MainActivity activity;

	TabRefreshRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showTextoryTicker();
	}
}
