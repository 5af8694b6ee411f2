/*
 * Hides the soft keyboard as soon as the user starts dragging the result list, so the keyboard
 * does not cover the hits being scrolled.
 */
package net.ib.notification.refactor.search;

import android.widget.AbsListView;

class SearchScrollListener implements AbsListView.OnScrollListener {

    final MessageSearchActivity activity;

    SearchScrollListener(MessageSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 1 is AbsListView's SCROLL_STATE_TOUCH_SCROLL, the finger-drag state; idle and fling
        // leave the keyboard alone.
        if (scrollState == 1) {
            activity.hideKeyboard();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
