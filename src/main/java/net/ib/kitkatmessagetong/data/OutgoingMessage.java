package net.ib.kitkatmessagetong.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import net.ib.mms.callback.MmsCallback;
import net.ib.mms.ui.MmsSender;
import net.ib.mms.ui.UriAttachment;
import net.ib.mms.util.ProxySettings;
import net.ib.mms.util.ProxyUtils;
import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.utils.PhoneNumberHelper;
import net.ib.notification.utils.StringUtils;

/**
 * One MMS to send for a message row already stored as sending. The result goes into the row
 * (SEND_SUCCESS or SEND_MMS_FAIL) and out as ACTION_RESPONSE_SEND_MMS with the message id.
 */
public class OutgoingMessage implements MmsCallback {

	private final Context context;
	private MessageThread thread;
	private String text;
	private final ArrayList<UriAttachment> attachments = new ArrayList<UriAttachment>();
	private long messageId;

	private OutgoingMessage(Context context) {
		this.context = context;
	}

	/**
	 * @param context an Activity or a Service (MmsSender needs one)
	 */
	public static OutgoingMessage create(Context context) {
		return new OutgoingMessage(context);
	}

	public void setThread(MessageThread thread) {
		this.thread = thread;
	}

	/**
	 * @param type 1 image, 2 video
	 * @param replace drop the attachments set before
	 */
	public boolean setAttachment(int type, Uri uri, boolean replace) {
		if (replace) {
			attachments.clear();
		}
		attachments.add(new UriAttachment(type == 2 ? 4097 : 8193, uri));
		return true;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void send(String recipient, long conversationId, long messageId) {
		this.messageId = messageId;

		ProxySettings proxy = ProxyUtils.findProxy(context);
		if (proxy == null) {
			onProgress(-1);
			return;
		}

		ArrayList<String> recipients = new ArrayList<String>();
		if (thread != null && !thread.getRecipients().isEmpty()) {
			recipients.addAll(thread.getRecipients());
		} else {
			recipients.add(StringUtils.removeHyphens(recipient));
		}
		String from = StringUtils.removeHyphens(PhoneNumberHelper.getPhoneNumber(context));
		new MmsSender(context, this).sendAsynchronously(proxy, from.length() < 1 ? "15990000" : from, recipients, text, attachments);
	}

	@Override
	public void onSent(String resultCode, ArrayList<String> phoneNumbers, String message) {
		finish(TransferType.SEND_SUCCESS);
	}

	/**
	 * Every MmsCallback.onProgress is a failure.
	 */
	@Override
	public void onProgress(int progress) {
		finish(TransferType.SEND_MMS_FAIL);
	}

	private void finish(TransferType result) {
		MessageDao.updateMessageTransferType(context, messageId, result);
		Intent intent = new Intent("net.ib.notification.ACTION_RESPONSE_SEND_MMS");
		intent.setPackage(context.getPackageName());
		intent.putExtra("message_id", messageId);
		context.sendBroadcast(intent);
	}
}
