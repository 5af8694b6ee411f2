/*
 * Whether the message is injected depends on the default-SMS-app check in shouldHandleSms. Whether
 * onMessage runs depends on the SMS provider URI and the initial sync flag. Any exception while
 * parsing or handling is caught and logged as a warning.
 */
package net.ib.notification.service.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import app.log.Logger;
import ib.mn.network.util.SmsUtil;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.global.PathConstants;
import net.ib.notification.provider.MessageInfo;
import net.ib.notification.utils.DeviceUtils;
import net.ib.notification.utils.StringUtils;
import net.ib.notification.utils.sync.SmsSyncExecutor;

/**
 * Joins the PDUs of one incoming SMS, optionally injects it through SmsSyncExecutor, then passes
 * it to onMessage.
 */
public class SmsReceiveAction extends AbstractActionRunnable implements
		PathConstants {

	public SmsReceiveAction(Context mContext, String mAction) {
		super(mContext, mAction);
	}

	@Override
	public void handle(Intent intent) {
		Bundle bundle = intent.getExtras();

		if (bundle == null) {
			return;
		}

		// The pdus extra holds one raw byte array for each part of a multipart SMS.
		Object pdus[] = (Object[]) bundle.get("pdus");

		if (pdus == null) {
			return;
		}

		String smsUri = null;

		// A failed lookup leaves smsUri null, which takes the else branch below and always
		// forwards the message.
		try {
			smsUri = SmsUtil.getSmsUri(mContext);
		} catch (Exception e) {
			Logger.logThrowable(e);
		}

		try {

			SmsMessage smsMessages[] = new SmsMessage[pdus.length];
			for (int i = 0; i < pdus.length; i++) {
				smsMessages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
			}

			StringBuilder sb = new StringBuilder();

			// Parts are joined in PDU order and parts with no body are skipped, so bodies "Hel",
			// null and "lo" give "Hello".
			for (SmsMessage smsMsg : smsMessages) {

				if (smsMsg.getMessageBody() != null) {
					sb.append(smsMsg.getMessageBody());
				}
			}

			// The sender is taken from the first part only.
			String cn = getSenderNumber(smsMessages[0]);
			String text = sb.toString();

			long threadId = -1;

			boolean shouldHandle = shouldHandleSms();

			if (shouldHandle) {
				long[] messageIds = SmsSyncExecutor.getInstance().injectMessage(mContext, cn, text, System.currentTimeMillis(), false);
				// The first returned id is used as the thread id; it stays -1 when nothing was
				// injected or the result was null.
				threadId = messageIds == null ? -1l : messageIds[0];
			}

			if (smsUri != null && "content://sms".equals(smsUri)) {

				if (!AppPreferences.isInitSyncRef()) {
					MessageInfo message = createMessageInfo(System.currentTimeMillis(), cn, text, IBNConstants.TransferType.RECEIVED_NEW);
					message.setThreadId(threadId);

					onMessage(message);
				}

			} else {
				MessageInfo message = createMessageInfo(System.currentTimeMillis(), cn, text, IBNConstants.TransferType.RECEIVED_NEW);
				message.setThreadId(threadId);

				onMessage(message);
			}

		} catch (Exception e) {
			Logger.warnCaller(e.getMessage());
		}
	}

	/**
	 * Returns true when this app is not the default SMS app. As the default app, it handles the
	 * SMS only if isSmsSyncOffNoti is set.
	 */
	protected boolean shouldHandleSms() {
		if (!DeviceUtils.isDefaultSmsApp(mContext)) {
			return true;
		}

		return AppPreferences.isSmsSyncOffNoti();
	}

	private String getSenderNumber(SmsMessage sms) {
		if (mContext == null || sms == null) {
			return "";
		}

		// Falls back to the originating address when no display address is given.
		String cn = sms.getDisplayOriginatingAddress();
		if(StringUtils.isEmpty(cn)) {
			cn = sms.getOriginatingAddress();
		}
		
		// An empty result becomes "" so that removeHyphens always gets a non-null string.
		if(StringUtils.isEmpty(cn)) {
			cn = "";
		}
		return StringUtils.removeHyphens(cn);
	}
}
