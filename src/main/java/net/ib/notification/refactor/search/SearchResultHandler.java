package net.ib.notification.refactor.search;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Applies a finished query on the UI thread: it shows the list when there are rows, and otherwise
 * the empty view with a count of zero.
 */
class SearchResultHandler implements Handler.Callback {

    final MessageSearchActivity activity;

    SearchResultHandler(MessageSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message handlerMessage) {
        boolean result = false;
        Cursor dbCursor = (Cursor) handlerMessage.obj;
        // A search that finishes after the text has changed again is dropped, so an older query
        // never replaces the results of a newer one.
        if ( !activity.searchInput.getText().toString().equals(handlerMessage.getData().getString("query")) ) {
            if ( dbCursor != null ) {
                dbCursor.close();
            }
            return true;
        }
        // A null cursor and an empty cursor are both treated as no results.
        if ( activity.resultList != null && dbCursor != null && dbCursor.getCount() > 0 ) {
            activity.emptyView.setVisibility(View.GONE);
            activity.resultList.setVisibility(View.VISIBLE);
            SearchResultAdapter adapter = new SearchResultAdapter(activity, dbCursor, 0);
            SearchResultAdapter previous = (SearchResultAdapter) activity.resultList.getAdapter();
            activity.resultList.setAdapter(adapter);
            // The replaced results' cursor is closed once the list no longer reads it.
            if ( previous != null ) {
                previous.getCursor().close();
            }
            activity.displaySearchResultCount(adapter.getCount());
            result = false;
        } else {
            if ( dbCursor != null ) {
                dbCursor.close();
            }
            activity.displaySearchResultCount(0);
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.resultList.setVisibility(View.GONE);
            result = true;
        }
        // Returns true only when nothing was found. Either way the plain Handler adds no handling
        // of its own.
        return result;
    }
}
