/*
 * Updates the composer's send progress from broadcast results. An MMS result removes its message
 * id from the fragment's pending list and finishes the screen when the list empties. An SMS result
 * marks failures in the message table, counts every result and schedules a delayed dismiss when
 * the count reaches the dialog's maximum.
 */
package net.ib.notification.action;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log.Logger;

import net.ib.notification.R;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.conversation.MessageDao;

/**
 * MMS, SMS 전송 결과를 받아 진행 다이얼로그를 갱신하고 dismiss시키는 Receiver.
 *
 */
class SendResultReceiver extends BroadcastReceiver {
	final ComposerFragment activity;

	SendResultReceiver(final ComposerFragment activity) {
		this.activity = activity;
	}

	/**
	 * The receive method.
	 * 
	 * Overriding.
	 */
	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();

		Logger.debugCaller("onReceive() action: " + action);

		// Action names are matched without regard to case.
		if ("net.ib.notification.ACTION_RESPONSE_SEND_MMS".equalsIgnoreCase(action)) {
			long messageId = intent.getLongExtra(
					"message_id", -1);
			
			// A missing id (-1), or one no longer pending, is ignored, so a repeated broadcast for
			// the same message is counted only once.
			if ((0 <= messageId) && activity.sentMessageIds.contains(messageId)) {
				activity.sentMessageIds.remove(Long.valueOf(messageId));
				Logger.debugCaller("onReceive()    list size: " + activity.sentMessageIds.size());
	
				// When the last pending id is removed, the title shows the full count before
				// dismissing, e.g. 5 of 5.
				if ((activity.sentMessageIds.size() <= 0) && activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.setTitle(String.format(activity.getString(R.string.mms_sending_dialog_msg), activity.mmsRecipientCount, activity.mmsRecipientCount));
					activity.progressDialog.dismiss();
		            
					activity.finish();
					Logger.debugCaller("onReceive()    sendDialog.dismiss()");
				} else if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					// Otherwise, the sent count is incremented before formatting, so the title and
					// bar show e.g. 2 of 5 after the second result.
					activity.progressDialog.setTitle(String.format(activity.getString(R.string.mms_sending_dialog_msg), ++activity.mmsSentCount, activity.mmsRecipientCount));
					activity.progressDialog.setProgress(activity.mmsSentCount);
				}
			}
		} else if ("net.ib.notification.ACTION_RESPONSE_SEND_SMS".equalsIgnoreCase(action)) {
			// The result code set by the sender decides the outcome; any code other than RESULT_OK
			// marks that message as failed.
			int result = getResultCode();
			final long messageId = intent.getLongExtra("extra_message_id", -1);
			final String address = intent.getStringExtra("extra_to_number");

			switch (result) {
				case Activity.RESULT_OK:
					break;
					
				default:
					Logger.errorAll("SMS Fail [", address, ",", result, "]");
					MessageDao.updateMessageTransferType(context, messageId, IBNConstants.TransferType.SEND_SMS_FAIL);
					break;
			}

			// Failures are counted too, so the progress still reaches the maximum when some sends
			// fail.
			++activity.mmsSentCount;
			
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.setProgress(activity.mmsSentCount);
				activity.progressDialog.setTitle(String.format(activity.getString(R.string.sms_sending_dialog_msg), activity.mmsSentCount, activity.progressDialog.getMax()));
				Logger.debugAll("count = ", activity.mmsSentCount, "/progress max = ", activity.progressDialog.getMax());
	
				// The dismiss and finish run one second later through the message field's handler.
				if (activity.progressDialog.getMax() == activity.mmsSentCount) {
					activity.messageInput.postDelayed(new DismissTask(this), 1000);
				}
			}
		}
	};
}
