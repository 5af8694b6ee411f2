/*
 * Receives the cursor that PaymentCursorLoader posts through the activity's handler. It wraps the
 * cursor in a new MessageListAdapter and installs it, with the item click listener, in the
 * activity's list.
 */
package net.ib.notification.refactor;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

class CursorResultHandler implements Handler.Callback {
  final PaymentCheckableActivity activity;
  CursorResultHandler(PaymentCheckableActivity activity_) {
    activity = activity_;
  }
  @Override
  public boolean handleMessage(Message msg) {
    if (msg.obj != null && msg.obj instanceof Cursor) {
      Cursor cursor = (Cursor)msg.obj;
      MessageListAdapter adapter = new MessageListAdapter(activity, cursor);
      if (activity.listView != null) {
        activity.listView.setAdapter(adapter);
        activity.listView.setOnItemClickListener(activity.itemClickListener);
      }
    }
    // Returning false lets the Handler's own handleMessage run as well.
    return false;
  }
}
