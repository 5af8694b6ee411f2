package net.ib.notification.sender;

import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

import net.ib.notification.constant.IBNConstants.ImportType;
import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.FolderDataHandler;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.conversation.SenderInfo;
import net.ib.notification.provider.ConversationInfo;
import net.ib.notification.provider.MessageInfo;
import net.ib.notification.utils.ContactLookup;

/**
 * Sends one text to several recipients in the background. Each recipient gets its own stored
 * message and conversation, stored as sent, and one SMS whose sent result is broadcast on
 * resultAction with extra_message_id and extra_to_number; the receiver marks failures.
 */
public class SmsBatchSender extends Thread {
	private final Context context;
	private final List<String> recipients;
	private final String text;
	private final boolean isEnabledNoti;
	private final String resultAction;

	public SmsBatchSender(Context context, List<String> recipients, String text, boolean isEnabledNoti, String resultAction) {
		this.context = context.getApplicationContext();
		this.recipients = recipients;
		this.text = text;
		this.isEnabledNoti = isEnabledNoti;
		this.resultAction = resultAction;
	}

	@Override
	public void run() {
		SmsManager smsManager = SmsManager.getDefault();
		for (String number : recipients) {
			long messageId = storeMessage(number);

			Intent sent = new Intent(resultAction);
			sent.putExtra("extra_message_id", messageId);
			sent.putExtra("extra_to_number", number);
			// One sent intent per recipient, on the last part, with its own request code.
			PendingIntent sentIntent = PendingIntent.getBroadcast(context, (int) messageId, sent, PendingIntent.FLAG_UPDATE_CURRENT);
			ArrayList<String> parts = smsManager.divideMessage(text);
			ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
			for (int i = 0; i < parts.size(); i++) {
				sentIntents.add(i == parts.size() - 1 ? sentIntent : null);
			}
			try {
				smsManager.sendMultipartTextMessage(number, null, parts, sentIntents, null);
			} catch (Exception e) {
				Logger.logThrowable(e);
				MessageDao.updateMessageTransferType(context, messageId, TransferType.SEND_SMS_FAIL);
			}
		}
	}

	/**
	 * Stores the message as ComposerFragment does for one recipient: in the number's conversation,
	 * or in a new one (normal folder for a contact, otherwise the blocked-type folder).
	 */
	private long storeMessage(String number) {
		long conversationId = ConversationDataHandler.getConversationIdByPhoneNumber(context, number);
		String displayName = SenderInfo.getSenderName(context, number);
		if (displayName == null) {
			displayName = ContactLookup.getNameOrNumber(context, number);
		}

		MessageInfo message = new MessageInfo();
		message.setThreadId(-1);
		message.setMsgId(conversationId);
		message.setDate(System.currentTimeMillis());
		message.setContactName(displayName);
		message.setAddress(number);
		message.setMessageBody(text);
		message.setTransferType(TransferType.SEND_SUCCESS);
		Uri messageUri = MessageDao.insertMessage2(context, message, isEnabledNoti);
		long messageId = ContentUris.parseId(messageUri);

		if (conversationId <= 0) {
			ConversationInfo conversation = new ConversationInfo(number, displayName == null ? number : displayName, messageId, message);
			conversation.setRowId(ContactLookup.hasContact(context, number) ? FolderDataHandler.getTypeNormal() : FolderDataHandler.getTypeUnknown());
			ConversationDataHandler.createConversation(context, conversation, ImportType.USER);
		} else {
			ConversationDataHandler.updateConversation(context, messageId, message);
		}
		return messageId;
	}
}
