/*
 * Dialog button handler for PaymentMonthlyActivity that deletes one message: it reads the row at
 * the stored position from the activity's adapter and passes that row's "_id" to
 * MessageDao.deleteMessage.
 */
package net.ib.notification.refactor;

import android.content.DialogInterface;
import android.database.Cursor;

import net.ib.notification.conversation.MessageDao;

class DeleteItemListener implements DialogInterface.OnClickListener {

	final PaymentMonthlyActivity activity;
	final int position;

	DeleteItemListener(final PaymentMonthlyActivity activity, final int position){
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// The position is fixed when the listener is made, so the adapter's cursor must still hold
		// that row when the button is pressed.
		Cursor cursor = (Cursor) activity.adapter.getItem(position);
		long messageId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		MessageDao.deleteMessage(activity.mContext, messageId);
	}
}
