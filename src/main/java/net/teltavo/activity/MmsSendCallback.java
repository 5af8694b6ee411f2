package net.teltavo.activity;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Message;

import java.util.ArrayList;

import net.ib.mms.callback.MmsCallback;
import net.ib.mms.ui.UriAttachment;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.constant.IBNConstants.ImportType;
import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.FolderDataHandler;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.conversation.SenderInfo;
import net.ib.notification.provider.ConversationInfo;
import net.ib.notification.provider.MessageInfo;
import net.ib.notification.provider.PaymentInfo;
import net.ib.notification.utils.ContactLookup;
import net.ib.notification.utils.StringUtils;

public class MmsSendCallback implements MmsCallback {
    final DutchPaymentActivity dutchPaymentActivity;

    private int requestIndex;

    /** The SEND_ING row that DutchPaymentActivity.sendMmsTo stored for this send. */
    private long messageId;

    public MmsSendCallback(DutchPaymentActivity a, int requestIndex, long messageId) {
        dutchPaymentActivity = a;
        this.requestIndex = -1;
        this.requestIndex = requestIndex;
        this.messageId = messageId;
    }

    @Override
    public void onProgress(int progress) {
        // MmsSender reports failures here: the stored row becomes SEND_MMS_FAIL and the list row
        // goes back to state 0 (what 0, arg1 0, arg2 requestIndex).
        MessageDao.updateMessageTransferType(dutchPaymentActivity, messageId, IBNConstants.TransferType.SEND_MMS_FAIL);
        Message message = dutchPaymentActivity.progressHandler.obtainMessage(0, 0, requestIndex);
        dutchPaymentActivity.progressHandler.sendMessage(message);
    }

    @Override
    public void onSent(String uuid, ArrayList<String> addresses, String messages) {
        // The message stored as SEND_ING by sendMmsTo is marked sent; a new one is stored only
        // when that row is missing.
        if (MessageDao.updateMessageTransferType(dutchPaymentActivity, messageId, IBNConstants.TransferType.SEND_SUCCESS) > 0) {
            dutchPaymentActivity.progressHandler.sendMessage(dutchPaymentActivity.progressHandler.obtainMessage(0, 2, requestIndex));
            return;
        }
        // Only the first recipient is recorded, and any others in the list are not stored.
        String recipientNumber = addresses.get(0);
        // 대화방이 생성되어 있는지 체크한다.
        long conversationId = ConversationDataHandler.getConversationIdByPhoneNumber(dutchPaymentActivity, recipientNumber);
        // The name falls back from sender info to the contacts, then to the bare number, so it is
        // never empty.
        String strSenderName = SenderInfo.getSenderName(dutchPaymentActivity, recipientNumber);
        // contact에서 확인 안되면, 내 전화번호부에서 확인
        if(StringUtils.isEmpty(strSenderName)){
            strSenderName = ContactLookup.getNameOrNumber(dutchPaymentActivity, recipientNumber);
        }
        if(StringUtils.isEmpty(strSenderName)){
            strSenderName = recipientNumber;
        }

        String senderLogo = SenderInfo.getLogoPathFromDatabase(dutchPaymentActivity, recipientNumber);

        // 있으면 메시지만 추가한다.
        if (conversationId > 0) {
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setThreadId(-1);
            // In this branch the existing conversation id is stored as the message's msgId.
            messageInfo.setMsgId(conversationId);
            messageInfo.setDate(System.currentTimeMillis());
            messageInfo.setSourceInfo("MMS_ATTATCH");
            messageInfo.setContactName(strSenderName);
            messageInfo.setAddress(recipientNumber);
            // The subject carries the logo path; the popup treats an empty subject as having no
            // logo and tries the contact photo.
            messageInfo.setSubject(senderLogo);
            messageInfo.setMessageBody(messages);
            messageInfo.setAttachments(new ArrayList<UriAttachment>());
            messageInfo.setPayment((PaymentInfo) null);
            messageInfo.setTransferType(IBNConstants.TransferType.SEND_SUCCESS);

            Uri mmsUri = MessageDao.insertMessage2(dutchPaymentActivity, messageInfo, true);
            long messageId = ContentUris.parseId(mmsUri);
            // 메시지 리스트에 노출되는 대표 메시지 표시
            ConversationDataHandler.updateConversation(dutchPaymentActivity, messageId, messageInfo);

        } else {
            // 메시지 생성
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setThreadId(-1);
            messageInfo.setMsgId(conversationId);
            messageInfo.setDate(System.currentTimeMillis());
            messageInfo.setSourceInfo("MMS_ATTATCH");
            messageInfo.setContactName(strSenderName);
            messageInfo.setAddress(recipientNumber);
            messageInfo.setSubject(senderLogo);
            messageInfo.setMessageBody(messages);
            messageInfo.setAttachments(new ArrayList<UriAttachment>());
            messageInfo.setPayment((PaymentInfo) null);
            messageInfo.setTransferType(IBNConstants.TransferType.SEND_SUCCESS);

            Uri mmsUri = MessageDao.insertMessage2(dutchPaymentActivity, messageInfo, true);
            long messageId = ContentUris.parseId(mmsUri);
            // 없으면 대화 정보를 만들고 메시지를 저장한다.
            ConversationInfo conversation = new ConversationInfo(recipientNumber, strSenderName, messageId, messageInfo);
            // set the row type based on whether the number is in the contacts
            boolean isNameFrom = ContactLookup.hasContact(dutchPaymentActivity, recipientNumber);
            // Numbers not in the contacts go to the unknown folder and are imported as UNKNOWN;
            // contacts go to the normal folder and are imported as USER.
            long type = (isNameFrom) ? FolderDataHandler.getTypeNormal() : FolderDataHandler.getTypeUnknown();
            conversation.setRowId(type);

            // 대화생성 conversation
            ConversationDataHandler.createConversationWithoutAttachment(dutchPaymentActivity, conversation,
                (isNameFrom) ? IBNConstants.ImportType.USER : IBNConstants.ImportType.UNKNOWN);
        }

        // Completion marks the row sent (arg1 2).
        Message message = dutchPaymentActivity.progressHandler.obtainMessage(0, 2, requestIndex);
        dutchPaymentActivity.progressHandler.sendMessage(message);
    }
}
