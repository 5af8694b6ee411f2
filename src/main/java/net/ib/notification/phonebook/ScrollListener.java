/*
 * Turns contact images back on in the main list adapter whenever the scroll state changes. This
 * undoes RowClickListener's setShowImages(false); the scroll position itself is ignored.
 */
package net.ib.notification.phonebook;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {
    final PhoneBookFragment fragment;

    ScrollListener(PhoneBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The adapter is null until loading finishes, hence the check.
        if (fragment.contactAdapter != null)
            fragment.contactAdapter.setShowImages(true);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
