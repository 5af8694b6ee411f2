/*
 * Runnable that queries a conversation's messages in ascending date order and posts the cursor to
 * the activity's handler, where CursorResultHandler installs it.
 */
package net.ib.notification.refactor;

import android.database.Cursor;
import android.os.Message;

import net.ib.notification.conversation.MessageDao;

class PaymentCursorLoader implements Runnable {
  final PaymentCheckableActivity activity;
  PaymentCursorLoader(PaymentCheckableActivity activity_) {
    activity = activity_;
  }
  @Override
  public void run() {
    // When fromDate and toDate are both zero or less, the whole conversation is read. Otherwise
    // the date-bounded query is used; for example, fromDate 0 with toDate 5000 still takes the
    // bounded query.
    Cursor cursor = (activity.fromDate<=0&&activity.toDate<=0)?
      MessageDao.getMessagesByConversationId(activity, activity.conversationId, "date ASC"):
      MessageDao.getMessagesByConversationAndDate(activity, activity.conversationId, activity.fromDate, activity.toDate, "date ASC");
    Message msg = new Message();
    msg.obj = cursor;
    activity.handler.sendMessage(msg);
  }
}
