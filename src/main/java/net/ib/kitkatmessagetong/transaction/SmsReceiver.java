package net.ib.kitkatmessagetong.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.provider.MessagesColumns;

/**
 * On SEND_INACTIVE_MESSAGE (sent once at app start) marks the messages still left sending by an
 * earlier run as failed, so their bubbles offer the resend button.
 */
public class SmsReceiver extends BroadcastReceiver {

	public static final String ACTION_SEND_INACTIVE_MESSAGE = "com.ib.kitkatmessagetong.transaction.SEND_INACTIVE_MESSAGE";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ACTION_SEND_INACTIVE_MESSAGE.equals(intent.getAction())) {
			return;
		}

		Cursor c = context.getContentResolver().query(MessagesColumns.CONTENT_URI, new String[] { "_id" },
				"transfer_state = ?", new String[] { String.valueOf(TransferType.SEND_ING.getNumber()) }, null);
		if (c == null) {
			return;
		}
		try {
			while (c.moveToNext()) {
				TransferType failed = MessageDao.getMessageInfoById(context, c.getLong(0)).getAttachments() != null ? TransferType.SEND_MMS_FAIL : TransferType.SEND_SMS_FAIL;
				MessageDao.updateMessageTransferType(context, c.getLong(0), failed);
			}
		} finally {
			c.close();
		}
	}
}
