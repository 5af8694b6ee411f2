/*
 * Keeps a scroll to the top going. Whenever the list's scroll state changes while the activity
 * reports it is scrolling to the top, it calls scrollToTop again. Per-frame scroll events are
 * ignored.
 */
package net.ib.notification.refactor;

import android.widget.AbsListView;

class ConversationScrollListener implements
	AbsListView.OnScrollListener {
final ConversationActivity activity;

ConversationScrollListener(ConversationActivity activity) {
	this.activity = activity;
}

@Override
public void onScrollStateChanged(AbsListView view, int scrollState) {
	if (activity.isScrollingToTop()) // 첫줄로 스크롤 이동중이면,
	{
		activity.scrollToTop(); // 첫줄로 이동.
	}
}

@Override
public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	
}
}
