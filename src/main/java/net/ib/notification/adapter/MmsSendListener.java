/*
 * Receives the outcome of one MMS resend and writes it to the message's transfer state through
 * MessageDao. onSent stores SEND_SUCCESS. onProgress stores SEND_MMS_FAIL whatever error code it
 * receives, so the row shows the retry button again once it is rebound.
 */
package net.ib.notification.adapter;

import android.content.Context;

import java.util.ArrayList;

import net.ib.mms.callback.MmsCallback;
import net.ib.notification.constant.IBNConstants.TransferType;

/**
 * MMS 전송 콜백
 * 
 *
 */
class MmsSendListener implements MmsCallback
{
	final MessageReceiver adapter;
    final Context	context;
    final long		messageId;

    MmsSendListener(MessageReceiver adapter, Context context, long messageId)
    {
    	this.adapter = adapter;
        this.context = context;
        this.messageId = messageId;
    }

    @Override
    public void onSent(String fileName, ArrayList<String> devices, String temp)
    {
    	net.ib.notification.conversation.MessageDao.updateMessageTransferType(this.context, this.messageId, TransferType.SEND_SUCCESS);
    }

    @Override
    public void onProgress(int errorCode)
    {
    	net.ib.notification.conversation.MessageDao.updateMessageTransferType(this.context, this.messageId, TransferType.SEND_MMS_FAIL);
    }
}
