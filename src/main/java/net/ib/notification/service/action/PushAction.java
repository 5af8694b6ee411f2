/*
 * Handles a push intent in two independent parts. If the intent carries message text, a received
 * message is built from the sender number, text and link and passed to onMessage. If it also
 * carries an IB_ORD_ACT extra, handleOrderingPush maps the order name to a service intent and
 * starts it, forwarding the push extras for most orders. A report-log order instead stores a local
 * message, attaches it to the sender's conversation and posts a notification.
 */
package net.ib.notification.service.action;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.log.Logger;
import net.ib.notification.R;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.constant.IBNConstants.ImportType;
import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.FolderDataHandler;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.provider.ConversationInfo;
import net.ib.notification.provider.MessageInfo;
import net.ib.notification.provider.MessagesColumns;
import net.ib.notification.utils.NotificationUtils;
import net.ib.notification.utils.StringUtils;
import app.network.constant.OrderKeys;

public class PushAction extends AbstractActionRunnable {

	public PushAction(Context mContext, String mAction) {
		super(mContext, mAction);
	}

	@Override
	public void handle(Intent intent) {
		Logger.verboseCaller("[IBN]PushActionRunnable.run() - STT");
		
		final String cn = intent.getStringExtra(OrderKeys.keySmsCn);
		final String text = intent.getStringExtra(OrderKeys.keySmsText);
		final String link = intent.getStringExtra(OrderKeys.keySmsLink);

		// TextUtils.isEmpty is true for both null and empty text, so a push with only an order
		// creates no message.
		if (!TextUtils.isEmpty(text)) {
			MessageInfo message = createMessageInfo(System.currentTimeMillis(), cn, text, IBNConstants.TransferType.RECEIVED_NEW);
			message.setSourceInfo(link);		

			onMessage(message);
		}
		
		// This check is independent of the text, so one push can both deliver a message and carry
		// an order.
		if (hasOrderingExtra(intent)) {
			handleOrderingPush(mContext, intent);	
		}
		
		Logger.verboseCaller("[IBN]PushActionRunnable.run() - END");
	}
	
	private boolean hasOrderingExtra(Intent intent) {
		return (intent != null) && (intent.hasExtra("IB_ORD_ACT"));
	}
	
	private void handleOrderingPush(Context context, Intent intent) {		
		// The intent stays null for unknown orders and for the report-log case, so no service is
		// started for them.
		Intent msgIntent = null;
		
		if (context == null || intent == null) {
			Logger.errorCaller("handleOrderingPush() : nullpointerException");
			return;
		}
		
		final String orderAction = intent.getStringExtra("IB_ORD_ACT");
		
		// Order names match ignoring case, so RESCONTACTS also selects contact upload. This is the
		// only service intent started without the push extras.
		if ("resContacts".equalsIgnoreCase(orderAction)) {
			msgIntent = new Intent("net.ib.notification.action.w2p.UPLOAD_CONTACTS");
			
		} else if ("reqMsg".equalsIgnoreCase(orderAction)) {
			msgIntent = new Intent("net.ib.notification.action.w2p.W2P_GET_MESSAGES_TO_SEND");
			msgIntent.putExtras(intent.getExtras());
			
		} else if ("resLogReport".equalsIgnoreCase(orderAction)) {
			// Both the sender number and IB_MSG_KEY must be present, because the key is stored
			// with the inserted message.
			if (!hasReportLogExtras(intent)) {
				Logger.errorCaller("handleOrderingPush(): case of ReportLog : not enough extras");
				return;  
			}
			
			final String cn = intent.getStringExtra(OrderKeys.keySmsCn);
			final String msgKey = intent.getStringExtra("IB_MSG_KEY");
			
			// The body comes from a string resource, not from the push text.
			MessageInfo logMessage = createMessageInfo(System.currentTimeMillis(), cn, context.getString(R.string.message_body_report_log), IBNConstants.TransferType.RECEIVED_NEW);
			final long logMessageId = insertReportLogMessage(context, logMessage, msgKey);
			
			// A failed insert is logged and no notification is posted.
			if (logMessageId <= 0) {
				Logger.errorCaller("handleOrderingPush() : insertReportLogMessageIntoDB FAILED");
				return;
			}		
			
			// This lookup runs after the insert, which creates the conversation if none existed
			// yet.
			long cvsId = ConversationDataHandler.getConversationIdByPhoneNumber(context, cn);
			
			NotificationUtils.postNotification(mContext, FolderDataHandler.getTypeNormal(), cvsId, logMessageId, logMessage, true);
			
		} else if ("reqCallback".equalsIgnoreCase(orderAction)) {
			msgIntent = new Intent("net.ib.notification.action.w2p.W2P_REQ_CONVERSATION");
			msgIntent.putExtras(intent.getExtras());
			
		} else if ("logout".equalsIgnoreCase(orderAction)) {
			msgIntent = new Intent("net.ib.notification.action.w2p.W2P_LOGOUT");
			msgIntent.putExtras(intent.getExtras());
			
		} else if ("resCallbackDetail".equalsIgnoreCase(orderAction)) {
			msgIntent = new Intent("net.ib.notification.action.w2p.W2P_REQ_DETAIL");
			msgIntent.putExtras(intent.getExtras());		
		}
		
		if (msgIntent != null) {
			context.startService(msgIntent);
		}
	}
	
	private boolean hasReportLogExtras(Intent intent) {
		return (intent != null)
				&& (intent.hasExtra(OrderKeys.keySmsCn))
				&& (intent.hasExtra("IB_MSG_KEY"));
	}
	
	/**
	 * Returns the new message row id, or -1 when any argument, the address or its hyphen-free form
	 * is null. After inserting the row it either creates a conversation for the address or updates
	 * the existing one, then links the message to that conversation.
	 */
	private long insertReportLogMessage(Context context, MessageInfo logMessage, String logKey) {
		if (context == null || logMessage == null || logKey == null) {
			Logger.errorCaller("insertReportLogMessageIntoDB() : nullpointerException");
			return -1;
		}
		
		final String address = logMessage.getAddress();
		if (address == null) {
			Logger.errorCaller("insertReportLogMessageIntoDB() : invalid parameters");
			return -1;
		}
		
		ContentResolver resolver = context.getContentResolver();
		final String strippedAddress = StringUtils.removeHyphens(logMessage.getAddress());
		if (strippedAddress == null) {
			Logger.errorCaller("insertReportLogMessageIntoDB() : remove hyphen failed");
			return -1;
		}
		
		ContentValues values = new ContentValues();
		values.put("date", logMessage.getDate());
		values.put("from_number", logMessage.getAddress());
		values.put("from_number_no_hyphen", strippedAddress);
		values.put("origin_msg", logMessage.getMessageBody());
		// The row is stored as already read and tagged VOC_REPORT_LOG in sms_push_link, with the
		// log key in data1.
		values.put("read_mark", 1);
		values.put("real_sms_id", -1);
		values.put("transfer_state", logMessage.getTransferType().getNumber());
		values.put("sms_push_link", "VOC_REPORT_LOG");
		values.put("data1", logKey);
		
		final Uri insertedUri = resolver.insert(MessagesColumns.CONTENT_URI, values);
		// parseId reads the trailing numeric path segment of the returned URI, so a URI ending in
		// /42 gives 42.
		final long insertedId = ContentUris.parseId(insertedUri);
		
		long cvsId = ConversationDataHandler.getConversationIdByPhoneNumber(context, address);
		// A non-positive id means the address has no conversation yet, so one is created with this
		// message; otherwise the existing conversation is updated with it.
		if (cvsId <= 0) {
			ConversationInfo cvs = new ConversationInfo(address, logMessage.getContactName(), insertedId, logMessage);
			cvs.setRowId(FolderDataHandler.getTypeNormal());
			Uri cvsUri = ConversationDataHandler.createConversationWithoutAttachment(context, cvs, IBNConstants.ImportType.SERVER);
			cvsId = ContentUris.parseId(cvsUri);
			
		} else {
			ConversationDataHandler.updateConversation(context, insertedId, logMessage);
		}
		
		// This runs after both branches, so the message points at whichever conversation id was
		// found or created.
		MessageDao.updateConversationIdByMessageId(context, cvsId, insertedId);		
		
		return insertedId;
	}
}
