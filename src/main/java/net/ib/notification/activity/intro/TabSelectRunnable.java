/*
 * Smooth-scrolls the pager to the page order FolderDataHandler returns for the stored item id. The
 * order is always looked up, but the pager moves only if it exists and is shown.
 */
package net.ib.notification.activity.intro;

import net.ib.notification.conversation.FolderDataHandler;

/**
 * 탭셀렉트리스너 콜백 객체
 *
 */
class TabSelectRunnable implements Runnable {

	private final MainActivity activity;
	private final long itemId;

	TabSelectRunnable(MainActivity activity, long itemId) {
		this.activity = activity;
		this.itemId = itemId;
	}

	@Override
	public void run() {

		int order = FolderDataHandler.getPageOrder(activity, itemId);
		if(activity.pager != null && activity.pager.isShown()) {
			activity.pager.setCurrentItem(order, true);
		}
	}
}
