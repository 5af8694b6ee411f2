/*
 * Runnable that asks the activity to check for system data updates each time it runs.
 */
package net.ib.notification.activity.intro;

/**
 * 시스템 데이터 업데이트를 확인하는 Runnable
 * 
 */
class ListRefreshRunnable implements Runnable {

	private final MainActivity activity;

	ListRefreshRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.checkSystemDataUpdate();
	}
}
