/*
 * Stores an incoming message in the app's conversation tables and posts a notification, choosing
 * one of three paths by what is known about the sender. onMessage looks for server sender info
 * first, then a device contact name, and hands the message to handleServerKnownMessage,
 * handleContactKnownMessage or handleUnknownMessage. Each handler looks up an existing
 * conversation by key, inserts the message, and then either updates that conversation's last
 * message or creates a new conversation in a folder and links the system SMS row to it. Subclasses
 * implement handle(Intent), build a MessageInfo with getMessageInfoFromIntent or
 * createMessageInfo, and then call onMessage.
 */
package net.ib.notification.service.action;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import ib.mn.network.base.IntentTask;
import app.log.Logger;
import net.ib.notification.constant.IBNConstants.ImportType;
import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.FolderDataHandler;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.conversation.SenderInfo;
import net.ib.notification.parse.BankSmsParser;
import net.ib.notification.parse.MsgToken;
import net.ib.notification.provider.ConversationInfo;
import net.ib.notification.provider.MessageInfo;
import net.ib.notification.provider.PaymentInfo;
import net.ib.notification.utils.BadgeUtils;
import net.ib.notification.utils.ContactLookup;
import net.ib.notification.utils.NotificationUtils;
import net.ib.notification.utils.PhoneNumberFormatter;
import net.ib.notification.utils.StringUtils;
import net.ib.notification.utils.SuffixedStringUtils;

public abstract class AbstractActionRunnable extends IntentTask {
	
    /**
     * Used for every query, insert, notification and broadcast in this class; only
     * sendBroadcastBadgeCount checks it for null.
     */
    protected Context mContext;

    protected AbstractActionRunnable(Context context, String logHead) {
        super(logHead);
        mContext = context;
    }
    
    /**
     * Entry point for every subclass. A null message is logged and dropped. Exceptions thrown by
     * the handlers are logged and swallowed here, so a failed insert never reaches the caller.
     */
    public void onMessage(MessageInfo messageInfo) {
    	
    	if (messageInfo == null) {
    		Logger.errorCaller("onMessage() : messageInfo is NULL");
    		return;
    	}
    	
    	// A null or empty address becomes "", so the sender query, the contact lookup and the
    	// conversation lookup always get a non-null key.
    	if (messageInfo.getAddress() == null || StringUtils.isEmpty(messageInfo.getAddress())) {
    		messageInfo.setAddress("");
    	}
        
        String address = messageInfo.getAddress();
        Logger.infoCaller("[IBN]AbstractActionRunnable.onMessage()");
        // 1. 해당 address의 서버 발신자 정보 조회
        
        Cursor formatterCursor = SenderInfo.querySender(mContext, address);
        try {
        	// With no server sender record, the device contacts decide between the contact path
        	// and the unknown path.
        	if ((formatterCursor == null) || (formatterCursor.getCount() < 1)){
        		// formatterCursor null, 개수 0인 경우, 연락처 여부 확인한다.
        		String contactName = ContactLookup.findContactName(mContext, address);
        		if (StringUtils.isEmpty(contactName)) {
        			handleUnknownMessage(messageInfo);
        		}
        		else {
        			messageInfo.setContactName(contactName);
        			handleContactKnownMessage(messageInfo);
        		}
        	} else {
                // 서버 발신자 정보(이름, 로고)로 설정
        		formatterCursor.moveToFirst();
        		// Only the first matching row is used. The server logo path is carried in the
        		// subject field. A missing column throws and lands in the catch below.
        		String sendername = formatterCursor.getString(formatterCursor.getColumnIndexOrThrow("sender_name"));
        		String iconurl = formatterCursor.getString(formatterCursor.getColumnIndexOrThrow("logo_path"));
        		messageInfo.setContactName(sendername);
        		messageInfo.setSubject(iconurl);
        		handleServerKnownMessage(messageInfo);
        	}
        } catch (Exception e) {
        	Logger.logThrowable(e);
        } finally {
        	if (formatterCursor != null) formatterCursor.close();
        	// Runs on success, on failure and on a handler exception, so the badge is refreshed
        	// after every call with a non-null message.
        	BadgeUtils.updateBadgeCount(mContext);
        }
    }
    
    /**
     * Unknown senders go into the unknown folder. Their title is the address with hyphens removed,
     * then formatted as a phone number.
     */
    protected void handleUnknownMessage(MessageInfo messageInfo) {
    	Logger.verboseCaller("[IBN]AbstractActionRunnable.handleUnknownMessage() - STT");
    	
    	// messageId : 기본값
    	long conversationId = -1l;
    	// -1 means "not found"; only an id above 0 counts as an existing conversation.
    	long messageId = -1l;
    	
    	// 1. 기존 대화 존재 여부 확인
        conversationId = ConversationDataHandler.findConversationId(mContext, messageInfo.getAddress());
        
        // set contactname for title.
        // client 표시할 번호를 설정
        messageInfo.setContactName(PhoneNumberFormatter.formatNumber(StringUtils.removeHyphens(messageInfo.getAddress())));
        
        TransferType type = messageInfo.getTransferType();
    	
        // 2. 기존 대화 있는 경우.
        if (conversationId > 0) {
        	// 2-1. 메시지 insert
        	messageInfo.setMsgId(conversationId);
        	// The third argument is true only for SEND_SUCCESS. A null Uri from the insert makes
        	// parseId throw, which onMessage catches.
        	Uri messageUri = MessageDao.insertMessage(mContext, messageInfo, (type == TransferType.SEND_SUCCESS) ? true : false);
            messageId = ContentUris.parseId(messageUri);
            // 2-1-1. 대화 content update
            ConversationDataHandler.updateLastMessage(mContext, messageId, messageInfo);
        } 
        // 3. 기존 대화 최초일 경우
        else {
        	// 3-1. 메시지 insert
            Uri messageUri = MessageDao.insertMessage(mContext, messageInfo, (type == TransferType.SEND_SUCCESS) ? true : false);
            messageId = ContentUris.parseId(messageUri);
            // 3-2. 대화 insert 
            ConversationInfo convInfo = new ConversationInfo(messageInfo.getAddress(), messageInfo.getContactName(), messageId, messageInfo);
            // The new conversation is filed under the unknown folder type and imported as UNKNOWN.
            convInfo.setRowId(FolderDataHandler.getTypeUnknown());
            Uri convUri = ConversationDataHandler.insertConversation(mContext, convInfo, ImportType.UNKNOWN);
            conversationId = ContentUris.parseId(convUri);
            messageInfo.setMsgId(conversationId);
            
            // 시스템 sms 테이블도 업데이트
            MessageDao.updateSmsConversation(mContext, conversationId, messageId);
        }
        
        // 4. 알림 actionType인 경우만 notification트레이에 쌓이도록 한다.
        if (type == TransferType.RECEIVED_NEW) {
            // Only RECEIVED_NEW messages reach the notification tray; sent and other transfer
            // types are stored without a notification.
            NotificationUtils.postNotification(mContext, FolderDataHandler.getTypeUnknown(), conversationId, messageId, messageInfo, false);
        }
        
        // 9. 화면 카운트를 업데이트 하도록 전송
        sendBroadcastBadgeCount();
        
        Logger.verboseCaller("[IBN]AbstractActionRunnable.handleUnknownMessage() - END");
    }
    
    /**
     * Parses the body with BankSmsParser. When the token has a product, a PaymentInfo is built and
     * the conversation uses the payment folder and the address with the "001" suffix as its key,
     * so payment messages and ordinary messages from one sender form separate conversations.
     */
    protected void handleServerKnownMessage(MessageInfo messageInfo) {
    	Logger.verboseCaller("[IBN]AbstractActionRunnable.handleServerKnownMessage() - STT");
    	
    	// messageId : 기본값
    	long conversationId = -1l;
    	long messageId = -1l;
    	
    	MsgToken token = BankSmsParser.parseSms(messageInfo.getMessageBody(), messageInfo.getDate());
    	PaymentInfo payment = null;
    	// A token without a product leaves payment null, and the message is treated as ordinary.
    	if (token.getProduct() != null) {
    		payment = new PaymentInfo();
    		payment.setMethod(token.getDivide());
    		payment.setKind(token.getType().getNumber());
    		payment.setAmount(token.getProduct());
    		payment.setTransactionId(token.getPrice());
    		// Status is 1 when the token is marked abroad and 2 otherwise.
    		payment.setStatus(token.isAbroad() ? 1 : 2);
    	}
    	messageInfo.setPayment(payment);
    	
    	String searchKey = messageInfo.getAddress();
    	String paymentKey = null;
    	// Defaults to the normal folder and is replaced by the payment folder only when a payment
    	// was parsed.
    	int convType = FolderDataHandler.getTypeNormal();
    	
    	if (payment != null) {
    		convType = FolderDataHandler.getTypePayment();
    		paymentKey = SuffixedStringUtils.appendSuffix(messageInfo.getAddress(), "001");
    	}
        
        // 1. 기존 대화 존재 여부 확인
        conversationId = ConversationDataHandler.findConversationId(mContext, paymentKey == null ? searchKey : paymentKey);
        
        TransferType type = messageInfo.getTransferType();
    	
        // 2. 기존 대화 있는 경우.
        if (conversationId > 0) {
        	// 2-1. 메시지 insert
        	messageInfo.setMsgId(conversationId);
        	Uri messageUri = MessageDao.insertMessage(mContext, messageInfo, (type == TransferType.SEND_SUCCESS) ? true : false);
            messageId = ContentUris.parseId(messageUri);
            // 2-1-1. 대화 content update
            ConversationDataHandler.updateLastMessage(mContext, messageId, messageInfo);
        } 
        // 3. 기존 대화 최초일 경우
        else {
        	// 3-1. 메시지 insert
            Uri messageUri = MessageDao.insertMessage(mContext, messageInfo, (type == TransferType.SEND_SUCCESS) ? true : false);
            messageId = ContentUris.parseId(messageUri);
            // 3-2. 대화 insert 
            ConversationInfo convInfo = new ConversationInfo(messageInfo.getAddress(), messageInfo.getContactName(), messageId, messageInfo);
            convInfo.setRowId(convType);
            // Imported as SERVER, with the folder type chosen above as the row id.
            Uri convUri = ConversationDataHandler.insertConversation(mContext, convInfo, ImportType.SERVER);
            conversationId = ContentUris.parseId(convUri);
            
            // 시스템 sms 테이블도 업데이트
            MessageDao.updateSmsConversation(mContext, conversationId, messageId);
        }
        
        // 4. 알림 actionType인 경우만 notification트레이에 쌓이도록 한다.
        if (type == TransferType.RECEIVED_NEW) {
        	// Chooses the same folder as the conversation, so the notification points at the
        	// folder that holds this message.
        	long folderId = (payment == null ? FolderDataHandler.getTypeNormal() : FolderDataHandler.getTypePayment());
            NotificationUtils.postNotification(mContext, folderId, conversationId, messageId, messageInfo, false);
        }
        
        // 9. 화면 카운트를 업데이트 하도록 전송
        sendBroadcastBadgeCount();
        
        Logger.verboseCaller("[IBN]AbstractActionRunnable.handleServerKnownMessage() - END");
    }
    
    /**
     * The contact name was already set by onMessage. The conversation goes into the normal
     * folder.
     */
    protected void handleContactKnownMessage(MessageInfo messageInfo) {
    	Logger.verboseCaller("[IBN]AbstractActionRunnable.handleContactKnownMessage() - STT");
    	
    	// messageId : 기본값
    	long conversationId = -1l;
    	long messageId = -1l;
    	
    	// 1. 기존 대화 존재 여부 확인
        conversationId = ConversationDataHandler.findConversationId(mContext, messageInfo.getAddress());
        
        TransferType type = messageInfo.getTransferType();
    	
        // 2. 기존 대화 있는 경우.
        if (conversationId > 0) {
        	// 2-1. 메시지 insert
        	messageInfo.setMsgId(conversationId);
        	Uri messageUri = MessageDao.insertMessage(mContext, messageInfo, (type == TransferType.SEND_SUCCESS) ? true : false);
            messageId = ContentUris.parseId(messageUri);
            // 2-1-1. 대화 content update
            ConversationDataHandler.updateLastMessage(mContext, messageId, messageInfo);
        } 
        // 3. 기존 대화 최초일 경우
        else {
        	// 3-1. 메시지 insert
            Uri messageUri = MessageDao.insertMessage(mContext, messageInfo, (type == TransferType.SEND_SUCCESS) ? true : false);
            messageId = ContentUris.parseId(messageUri);
            // 3-2. 대화 insert 
            ConversationInfo convInfo = new ConversationInfo(messageInfo.getAddress(), messageInfo.getContactName(), messageId, messageInfo);
            convInfo.setRowId(FolderDataHandler.getTypeNormal());
            // A contact-known sender gets a conversation in the normal folder with import type
            // USER.
            Uri convUri = ConversationDataHandler.insertConversation(mContext, convInfo, ImportType.USER);
            conversationId = ContentUris.parseId(convUri);
            
            // 시스템 sms 테이블도 업데이트
            MessageDao.updateSmsConversation(mContext, conversationId, messageId);
        }
        
        // 4. 알림 actionType인 경우만 notification트레이에 쌓이도록 한다.
        if (type == TransferType.RECEIVED_NEW) {
            NotificationUtils.postNotification(mContext, FolderDataHandler.getTypeNormal(), conversationId, messageId, messageInfo, false);
        }
        
        // 9. 화면 카운트를 업데이트 하도록 전송
        sendBroadcastBadgeCount();
    }

    /**
     * Sets only the date, body, address and transfer type; every other MessageInfo field keeps its
     * default.
     */
    public MessageInfo createMessageInfo(long time, String address, String messageBody, TransferType actionType) {
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setDate(time);
        messageInfo.setMessageBody(messageBody);
        messageInfo.setAddress(address);
        messageInfo.setTransferType(actionType);
        return messageInfo;
    }

    /**
     * Broadcasts the badge-check action so listeners can refresh their counts. This is separate
     * from the BadgeUtils.updateBadgeCount call in onMessage.
     */
    protected void sendBroadcastBadgeCount() {
		if (mContext != null) {
			Intent intent = new Intent("net.ib.notification.ACTION_CHECK_BADGE_COUNT");
			mContext.sendBroadcast(intent);
		} else { 
			Logger.errorCaller("[IBN]AbstractActionRunnable.sendBroadcastBadgeCount() : nullpointerExecption"); 
		}
    }
    
    /**
     * If an extra is missing, the date becomes -1, the address and body become null, and the type
     * comes from TransferType.get(-1). A null address is turned into "" later by onMessage.
     */
    protected MessageInfo getMessageInfoFromIntent(Intent intent) {
        long time = intent.getLongExtra("extra_date", -1);
        String address = intent.getStringExtra("extra_number");
        String messageBody = intent.getStringExtra("extra_text");
        TransferType actionType = TransferType.get(intent.getIntExtra("extra_type", -1));

        return createMessageInfo(time, address, messageBody, actionType);
    }
}
