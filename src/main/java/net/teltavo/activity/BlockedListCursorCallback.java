package net.teltavo.activity;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import net.ib.notification.refactor.NgmThreadCursorAdapter;

class BlockedListCursorCallback implements Handler.Callback {
    final BlockedListActivity blockedListActivity;

    BlockedListCursorCallback(BlockedListActivity a) {
        blockedListActivity = a;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Messages whose obj is not a Cursor are ignored. A cursor that arrives after the
        // list view is gone or the activity is finishing is closed unused.
        if (message.obj != null && (message.obj instanceof Cursor) &&
                blockedListActivity.blockedListView != null &&
                !blockedListActivity.isFinishing()) {
            Cursor cursor = (Cursor) message.obj;
            NgmThreadCursorAdapter ngmThreadCursorAdapter =
                    new NgmThreadCursorAdapter(blockedListActivity, cursor, 0);
            blockedListActivity.blockedListView.setAdapter(ngmThreadCursorAdapter);
            // Mode 2 is multiple choice, which lets the item listener read several checked ids.
            blockedListActivity.blockedListView.setChoiceMode(2);
            blockedListActivity.blockedListView.setOnItemClickListener(blockedListActivity.itemClickListener);
        } else if (message.obj instanceof Cursor) {
            ((Cursor) message.obj).close();
        }
        return false;
    }
}
