/*
 * Receives send-status broadcasts for outgoing messages and records each outcome. It handles three
 * actions: a first SMS send result, an SMS retry result and an MMS send response. Each reads
 * message_id, which defaults to -1 when absent. SMS outcomes come from the broadcast's result code
 * and map to a success or SMS-fail transfer type stored through MessageDao.
 */
package net.ib.notification.refactor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import app.log.Logger;
import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.MessageDao;

class MessageSendReceiver extends BroadcastReceiver {
final ConversationActivity activity;

MessageSendReceiver(ConversationActivity activity) {
	this.activity = activity;
}

@Override
public void onReceive(Context arg0, Intent intent) {
	final String action = intent.getAction();
	// Only the first-send path clears isSending and refreshes the send button, and only it inserts
	// an empty temp message on success. A retry changes neither.
	if (action.equalsIgnoreCase("net.ib.notification.ACTION_REQUEST_SEND_SMS")) {
		activity.isSending = false;
		activity.updateSendButton();

		final long messageId = intent.getLongExtra(
				"message_id", -1);
		// An id of 0 or the -1 default skips the database update. Result codes other than OK and
		// the four listed errors are ignored.
		if (messageId > 0) {
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				MessageDao.updateMessageTransferType(activity,
						messageId,
						TransferType.SEND_SUCCESS);
				ConversationDataHandler.insertTempMessage(activity, activity.conversationId, "");
				break;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			case SmsManager.RESULT_ERROR_NO_SERVICE:
			case SmsManager.RESULT_ERROR_NULL_PDU:
			case SmsManager.RESULT_ERROR_RADIO_OFF:
				MessageDao.updateMessageTransferType(activity,
						messageId,
						TransferType.SEND_SMS_FAIL);
				break;
			}
		}
	} else if (action
			.equalsIgnoreCase("net.ib.notification.ACTION_REQUEST_RETRY_SEND_SMS")) {
		final long messageId = intent.getLongExtra(
				"message_id", -1);

		if (messageId <= 0) {
			Logger.errorCaller("mSentCallbackReceiver() : invalid messageId");
		} else {
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				MessageDao.updateMessageTransferType(activity,
						messageId,
						TransferType.SEND_SUCCESS);
				break;

			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			case SmsManager.RESULT_ERROR_NO_SERVICE:
			case SmsManager.RESULT_ERROR_NULL_PDU:
			case SmsManager.RESULT_ERROR_RADIO_OFF:
				MessageDao.updateMessageTransferType(activity,
						messageId,
						TransferType.SEND_SMS_FAIL);
				break;
			}
		}
	} else if (action.equalsIgnoreCase("net.ib.notification.ACTION_RESPONSE_SEND_MMS")) {
		final long messageId = intent.getLongExtra(
				"message_id", -1);
		// The MMS response ends the sending state only when it matches the awaited message and a
		// send is still in progress. Resetting sendingMessageId to -1 stops a repeated broadcast
		// from matching again. Unlike the SMS checks, id 0 is accepted here.
		if (0 <= messageId && activity.sendingMessageId == messageId
				&& true == activity.isSending) {
			activity.isSending = false;
			activity.updateSendButton();
			activity.sendingMessageId = -1;
		}
	}
}
}
