/*
 * Writes the outcome of a special-number resend to the message: true stores SEND_SUCCESS and false
 * stores SEND_SMS_FAIL.
 */
package net.ib.notification.adapter;

import android.content.Context;

import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.utils.ResultListener;

/**
 * 특수 번호 전송 콜백
 *
 */
class SendResultListener implements ResultListener
{
	final MessageReceiver adapter;
    final Context	context;
    final long		messageId;

    SendResultListener(MessageReceiver adapter, Context context, long messageId)
    {
    	this.adapter = adapter;
        this.context = context;
        this.messageId = messageId;
    }

    @Override
    public void onResult(boolean result)
    {
        // Failure maps to the SMS failure state, so bindView shows the retry button with the
        // refresh icon for this message.
        TransferType type = result ? TransferType.SEND_SUCCESS : TransferType.SEND_SMS_FAIL;
        net.ib.notification.conversation.MessageDao.updateMessageTransferType(this.context, this.messageId, type);
    }
}
