/*
 * Connects MMS sender callbacks to the activity's current send, which is identified by
 * sendingMessageId rather than a captured id. Both callbacks end the sending state, refresh the
 * send button, write a transfer type and reset sendingMessageId to -1.
 */
package net.ib.notification.refactor;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

import app.log.Logger;
import net.ib.mms.callback.MmsCallback;
import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.MessageDao;

class MmsSendCallbackAdapter implements MmsCallback {
final ConversationActivity activity;

MmsSendCallbackAdapter(ConversationActivity activity) {
	this.activity = activity;
}

@Override
public void onProgress(int status) {
	// Any call to onProgress, whatever the status, is treated as a failure, and the message is
	// marked as an MMS failure.
	Logger.errorCaller("onMMSSendFailed() : " + status);
	TelephonyManager telManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
	String simOperatorName = telManager.getNetworkOperatorName();
	activity.isSending = false;
	activity.updateSendButton();

	// This update must run before sendingMessageId is reset, because the reset discards the only
	// reference to the message.
	MessageDao.updateMessageTransferType(activity,
			activity.sendingMessageId, TransferType.SEND_MMS_FAIL);
	activity.sendingMessageId = -1;
}

@Override 
public void onSent(String pathToSavedMMS, ArrayList<String> filePathStringArrayList, String location)
{
	Logger.infoCaller("onMMSSendSuccess()");
	activity.isSending = false;
	activity.updateSendButton();
	MessageDao.updateMessageTransferType(activity,
			activity.sendingMessageId, TransferType.SEND_SUCCESS);
	ConversationDataHandler.insertTempMessage(activity, activity.conversationId, "");
	activity.sendingMessageId = -1;
}
}
