/*
 * Runnable that checks for notice updates through NoticeChecker, using the activity's stored
 * context, each time it runs.
 */
package net.ib.notification.activity.intro;

import net.ib.notification.utils.NoticeChecker;

/**
 * 공지 확인 Runnable
 *
 */
class NotificationRefreshRunnable implements Runnable {

	NotificationRefreshRunnable(MainActivity activity) {
		this.activity = activity;
	}

	private final MainActivity activity;

	@Override
	public void run() {
		// 공지 페이지 업데이트
		NoticeChecker.checkNotice(activity.mContext);
	}
}
