/*
 * Records the outcome of one send started for messageId. Success or SMS failure is written through
 * MessageDao, and the sending flag is cleared. The send button is re-enabled only if the compose
 * box still holds text.
 */
package net.ib.notification.refactor;

import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.utils.ResultListener;

class MessageSendResultCallback implements ResultListener {
final ConversationActivity activity;
final long   messageId;

MessageSendResultCallback(ConversationActivity activity, long messageId) {
	this.activity = activity;
	this.messageId = messageId;
}

@Override
public void onResult(boolean isSuccess) {
	activity.isSending = false;
	MessageDao.updateMessageTransferType(activity,
			messageId, isSuccess ? TransferType.SEND_SUCCESS
					: TransferType.SEND_SMS_FAIL);

	if (0 < activity.messageEditText.getText().toString()
			.length()) {
		activity.sendButton.setEnabled(true);
	}

	// This runs on failure too, whereas the broadcast path inserts the empty temp message only on
	// success.
	ConversationDataHandler.insertTempMessage(activity, activity.conversationId, "");
}
}
