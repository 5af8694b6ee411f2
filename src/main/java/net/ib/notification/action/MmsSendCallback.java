/*
 * Handles MMS send results for the composer. On success, it records the sent message once per
 * selected recipient in the app's message and conversation tables and advances the progress dialog
 * per recipient. It then closes the dialog and finishes the screen. A progress report instead
 * closes the dialog and shows a failure toast.
 */
package net.ib.notification.action;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import app.log.Logger;

import java.util.ArrayList;

import net.ib.mms.callback.MmsCallback;
import net.ib.notification.R;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.FolderDataHandler;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.conversation.SenderInfo;
import net.ib.notification.provider.ConversationInfo;
import net.ib.notification.provider.MessageInfo;
import net.ib.notification.utils.ContactLookup;
import net.ib.notification.utils.StringUtils;

/* package */class MmsSendCallback implements MmsCallback {
	final ComposerFragment activity;

	/* package */MmsSendCallback(final ComposerFragment activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgress(int statusCode) {
		TelephonyManager tm = (TelephonyManager) activity.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		tm.getNetworkOperatorName();

		// Any progress report is handled as a failure, whatever its status code.
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
		Toast.makeText(activity.getActivity(), R.string.mms_send_fail_toast, Toast.LENGTH_SHORT).show();
	}		

	@Override
	public void onSent(String groupId, ArrayList<String> attach_files, String in_subject) {
		final int recipientCount = activity.selectedRecipients.size();
		
		// Records are written only when there are attachments or a non-empty subject; otherwise
		// only an error is logged and the screen stays open.
		if ((activity.attachments != null && !activity.attachments.isEmpty())
				|| !StringUtils.isEmpty(in_subject)) {

			// Add mms to DB.
			for (int recipient = 0; recipient < recipientCount; ++recipient) {

				// Dashes are stripped so that lookups use the bare number, e.g. 010-1234-5678
				// becomes 01012345678; other characters are kept.
				String numberOnly = activity.selectedRecipients.get(recipient).getPhoneNumber().replace("-", "");
				long conversationId = ConversationDataHandler.getConversationIdByPhoneNumber(activity.getActivity(), numberOnly);
				String caller = SenderInfo.getSenderName(activity.getActivity(), numberOnly);

				// The display name falls back from sender info to a contacts lookup, and then to
				// the bare number, so it is never empty.
				if (StringUtils.isEmpty(caller)) {
					caller = ContactLookup.getNameOrNumber(activity.getActivity(), numberOnly);
				}

				if (StringUtils.isEmpty(caller)) {
					caller = numberOnly;
				}

				// The sender's logo path is stored in the message's subject field, and the subject
				// argument becomes the message body.
				String logoThumbnail = SenderInfo.getLogoPathFromDatabase(activity.getActivity(), numberOnly);

				// When the number already has a conversation, the message is inserted and that
				// conversation's latest message is updated; otherwise a new conversation row is
				// created for it.
				if (conversationId > 0) {
					MessageInfo msgInfo = new MessageInfo();
					msgInfo.setThreadId(-1L);
					msgInfo.setMsgId(conversationId);
					msgInfo.setDate(System.currentTimeMillis());
					msgInfo.setSourceInfo("MMS_ATTATCH");
					msgInfo.setContactName(caller);
					msgInfo.setAddress(numberOnly);
					msgInfo.setSubject(logoThumbnail);
					msgInfo.setMessageBody(in_subject);
					// Attached files
					msgInfo.setAttachments(activity.attachments);
					msgInfo.setPayment(null);
					msgInfo.setTransferType(IBNConstants.TransferType.SEND_SUCCESS);

					Uri newMessageUri = MessageDao.insertMessage2(activity.getActivity(), msgInfo, true);
					// The new row id, parsed from the URI returned by the insert, becomes the
					// conversation's latest message id.
					long newMsgId = ContentUris.parseId(newMessageUri);

					// (DB)Update latest message to latest message in
					// Conversation.
					ConversationDataHandler.updateConversation(activity.getActivity(),
							newMsgId, msgInfo);

				} else {
					MessageInfo msgInfo = new MessageInfo();
					msgInfo.setThreadId(-1L);
					msgInfo.setMsgId(conversationId);
					msgInfo.setDate(System.currentTimeMillis());
					msgInfo.setSourceInfo("MMS_ATTATCH");
					msgInfo.setContactName(caller);
					msgInfo.setAddress(numberOnly);
					msgInfo.setSubject(logoThumbnail);
					msgInfo.setMessageBody(in_subject);
					// Attached files
					msgInfo.setAttachments(activity.attachments);
					msgInfo.setPayment(null);
					msgInfo.setTransferType(IBNConstants.TransferType.SEND_SUCCESS);

					Uri newMessageUri = MessageDao.insertMessage2(activity.getActivity(), msgInfo, true);
					long newMsgId = ContentUris.parseId(newMessageUri);

					// insert new ConversationDB row as latest.
					ConversationInfo cinfo = new ConversationInfo(numberOnly,
							caller, newMsgId, msgInfo);

					// Whether the number is in the contacts decides both the folder type stored as
					// the row id and the import type: normal and user when found, unknown
					// otherwise.
					boolean isExistContact = ContactLookup.hasContact(activity.getActivity(),
							numberOnly);
					cinfo.setRowId((isExistContact) ? (long) FolderDataHandler.getTypeNormal() : FolderDataHandler.getTypeUnknown());

					ConversationDataHandler.createConversationWithoutAttachment(
							activity.getActivity(), cinfo, (isExistContact) ? IBNConstants.ImportType.USER
									: IBNConstants.ImportType.UNKNOWN);
				}
				
				// Progress is set to the number of recipients processed so far, e.g. 3 after the
				// third of five.
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.setProgress(recipient + 1);
				}
			}
			
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
			activity.finish();
		} else {
			Logger.errorCaller("sendMMS() : onMMSSendSuccess() : cannot find UriAttachments");
		}
	}
};
