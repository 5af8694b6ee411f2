package net.ib.notification.refactor.sync;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.log.Logger;
import ib.mn.network.util.SmsUtil;
import ib.push.sms.SmsInjector;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.conversation.SenderInfo;
import net.ib.notification.new_sms.SendProgressDialog;
import net.ib.notification.parse.SmsPayload;
import net.ib.notification.provider.Attach;
import net.ib.notification.provider.BlockedList;
import net.ib.notification.provider.Conversations;
import net.ib.notification.provider.InfoMsg;
import net.ib.notification.provider.LinkColumns;
import net.ib.notification.provider.MessageInfo;
import net.ib.notification.provider.MessagesColumns;
import net.ib.notification.provider.NetdurumiColumns;
import net.ib.notification.provider.SenderInfoColumns;
import net.ib.notification.utils.DeviceUtils;
import net.ib.notification.utils.StringUtils;

public class SmsCopyWorker {

	Context mContext = null;
	private ContentResolver resolver = null;

	private SmsProviderColumns smsColumns = null;
	private SyncCallback callback = null;
	private HashMap<String, String> contactNames = new HashMap<String, String>();
	private HashMap<String, String> senderInfoMap = null;

	private SyncResultHolder resultHolder = new SyncResultHolder(this);

	SendProgressDialog smsListener = null;

	public SmsCopyWorker(Context context, SmsProviderColumns smsColumns, SyncCallback callback) {
		this.mContext = context;
		this.smsColumns = smsColumns;
		this.callback = callback;
		initResolver();
	}

	public void setSmsListener(SendProgressDialog l) {
		smsListener = l;
	}

	private void initResolver() {
		resolver = mContext.getContentResolver();
	}

	public void startCopy() {
		// 메인쓰레드일 경우 백그라운드로 처리
		if (DeviceUtils.isMainThread()) {
			Thread copyThread = new Thread(new OrganizerStartRunnable(this));
			copyThread.start();
		} else {
			try {
				copySms();
				notifySuccess();
			} catch (Exception e) {
				String error = Logger.stackTraceToString(e);
				Logger.errorCaller(error);
				notifyFailure(error);
			}
		}
	}

	final void copySms() {
		/*
		 * 실제 SMS ID 가 없는 전송완료 문자를 먼저 SMS 저장소에 넣는다
		 */
		insertPendingSent();

		deleteOldRows();

		if (contactNames != null) {
			contactNames.clear();
		}
		contactNames = loadContactNames();

		if (senderInfoMap != null) {
			senderInfoMap.clear();
		}

		Cursor messageCursor = null;
		messageCursor = resolver.query(Uri.parse(smsColumns.smsUri), null, null, null, null);
		senderInfoMap = loadSenderInfoMap();

		insertMessages(messageCursor);

		if (messageCursor != null) {
			messageCursor.close();
		}

		if (contactNames != null) {
			contactNames.clear();
			contactNames = null;
		}

		if (senderInfoMap != null) {
			senderInfoMap.clear();
			senderInfoMap = null;
		}
	}

	private void deleteOldRows() {
		resolver.delete(MessagesColumns.CONTENT_URI, null, null);
		resolver.delete(Conversations.CONTENT_URI, null, null);
		resolver.delete(Attach.CONTENT_URI, null, null);
		resolver.delete(NetdurumiColumns.CONTENT_URI, null, null);
		resolver.delete(LinkColumns.CONTENT_URI, null, null);
	}

	private HashSet<String> loadSenderNumbers() {
		Cursor cursor = null;
		HashSet<String> senderNumbers = new HashSet<String>();

		// 발신자를 Block으로 설정한 정보를 읽는다
		cursor = resolver.query(BlockedList.CONTENT_URI, null, null, null, null);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				senderNumbers.add(cursor.getString(cursor.getColumnIndexOrThrow("sender_number")));
			}
			cursor.close();
		}

		return senderNumbers;
	}

	/**
	 * 전송완료로 표시되었지만 실제 SMS ID 가 없는 문자를
	 * InfoMsg 테이블에서 읽어 SMS 저장소에 삽입한다
	 */
	private HashMap<String, MessageInfo> insertPendingSent() {
		HashMap<String, MessageInfo> failedTargetList = new HashMap<String, MessageInfo>();

		String selection =
				"read_mark = " + IBNConstants.TransferType.SEND_SUCCESS.getNumber()
						+ " AND real_sms_id = -1";
		Cursor c = resolver.query(InfoMsg.CONTENT_URI, null, selection, null, "date ASC");
		List<ContentValues> messages = new ArrayList<ContentValues>();
		if(c != null) {
			while(c.moveToNext()) {
				long date = c.getLong(c.getColumnIndexOrThrow("date"));
				long infoId = c.getLong(c.getColumnIndexOrThrow("sender_info_id"));
				String senderNumber = null;
				Cursor sc = resolver.query(net.ib.notification.provider.SenderInfo.CONTENT_URI, new String[] {"_id", "sender_number"},
						"_id = " + infoId, null, null);
				if(sc != null) {
					if(sc.moveToFirst()) {
						senderNumber = sc.getString(1);
					}
					sc.close();
				}
				String text = c.getString(c.getColumnIndexOrThrow("origin_msg"));
				ContentValues values = SmsInjector.buildSmsValues(mContext, senderNumber, text, date, true, true);
				messages.add(values);
			}
			c.close();
		}

		if(!messages.isEmpty()) {
			resolver.bulkInsert(
					Uri.parse(SmsUtil.getSmsUri(mContext)),
					messages.toArray(new ContentValues[messages.size()]));
		}

		return failedTargetList;
	}

	final void notifySuccess() {
		callback.onComplete(3, resultHolder);
	}

	final void notifyFailure(String msg) {
		callback.onFailure(3, msg);
	}

	private HashMap<String, String> loadContactNames() {

		Cursor phonesCursor = null;
		HashMap<String, String> contactNames = new HashMap<String, String>();
		phonesCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null,
				null, null, null);
		if (phonesCursor != null && phonesCursor.getCount() > 0) {
			while (!phonesCursor.isLast()) {
				phonesCursor.moveToNext();
				String senderNumber = StringUtils.removeHyphens(phonesCursor.getString(
						phonesCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER)));
				String senderName = phonesCursor.getString(
						phonesCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

				if(!contactNames.containsKey(senderNumber)) {
					contactNames.put(senderNumber, senderName);
				}
			}
		}

		if (phonesCursor != null) {
			phonesCursor.close();
		}

		return contactNames;
	}

	/**
	 * DB에 이미 존재하는 SenderInfo 정보
	 * @return map of senderInfo in database
	 */
	private HashMap<String, String> loadSenderInfoMap() {
		HashMap<String, String> senderInfoMap = new HashMap<String, String>();

		Cursor sinfoC = SenderInfo.querySenderInfo(mContext, null);
		if (sinfoC != null && sinfoC.getCount() > 0) {
			while (!sinfoC.isLast()) {
				sinfoC.moveToNext();
				long id = sinfoC.getLong(sinfoC.getColumnIndexOrThrow("_id"));
				int importType = sinfoC.getInt(sinfoC.getColumnIndexOrThrow("import_type"));
				String senderNumber = StringUtils.removeHyphens(sinfoC.getString(
						sinfoC.getColumnIndexOrThrow("sender_number")));
				if(!senderInfoMap.containsKey(senderNumber)) {
					senderInfoMap.put(senderNumber, id + "/" + importType);
				}
			}
		}

		if (sinfoC != null) {
			sinfoC.close();
		}
		return senderInfoMap;
	}

	/**
	 * 시스템 SMS 를 Messages 테이블로 복사한다
	 * @param messageCursor 복사할 SMS 커서
	 */
	private void insertMessages(Cursor messageCursor) {

		if (messageCursor == null || messageCursor.getCount() < 1) {
			Logger.warnTagged("SMSCopyWorker", "insertMessages() : nothing to copy");
			return;
		}

		messageCursor.moveToPosition(-1);

		Message msg = new Message();
		msg.what = 4097;
		msg.arg1 = messageCursor.getCount();
		// 전체 sms 개수 전달
		uiHandler.sendMessage(msg);

		HashSet<String> senderNumbers = loadSenderNumbers();

		List<ContentValues> finalInsertValues = new ArrayList<ContentValues>();

		while (messageCursor.moveToNext()) {

			String msgBody = messageCursor.getString(messageCursor.getColumnIndexOrThrow(smsColumns.bodyColumn));
			long smsId = messageCursor.getLong(messageCursor.getColumnIndexOrThrow(smsColumns.idColumn));
			long date = messageCursor.getLong(messageCursor.getColumnIndexOrThrow(smsColumns.dateColumn));
			String tempId = String.valueOf(smsId);
			if (tempId.length() > 3) {
				tempId = tempId.substring(tempId.length() - 3, tempId.length());
			}

			String tmp = messageCursor.getString(messageCursor.getColumnIndexOrThrow(smsColumns.addressColumn));
			String cleanedTmp;
			if (tmp == null) {
				cleanedTmp = "";
			} else {
				cleanedTmp = StringUtils.removeHyphens(tmp);
			}

			// sender_info에 해당 전화번호가 이미 존재하는지 확인한다
			String siStr = senderInfoMap.get(cleanedTmp);
			if (siStr == null) {
				// 존재하지 않으므로 Messages에 정보를 저장한다

				/** 전송 성공 문자일 가능성이 존재하므로 처리 */
				boolean isSendSMS = SmsUtil.isAllowedValue(mContext, messageCursor, smsColumns.typeColumn);

				SmsPayload smsPayload = new SmsPayload(
						smsId, -1,
						msgBody, null,
						Long.parseLong(tempId) + date,
						isSendSMS ?
								IBNConstants.TransferType.SEND_SUCCESS :
								IBNConstants.TransferType.RECEIVED_READ);

				/*
				 * 연락처에 있는 정보만 USER 타입으로 설정
				 */
				String contactName = contactNames.get(
						StringUtils.removeHyphens(cleanedTmp));
				if (contactName == null) {
					// 해당 정보가 존재하지 않으므로 UNKNOWN이다
					smsPayload.importType = IBNConstants.ImportType.UNKNOWN;
				} else {
					// 해당 정보가 존재하므로 USER이다
					smsPayload.importType = IBNConstants.ImportType.USER;
				}

				// Block list에 번호가 있으면 BLOCKED 타입으로 설정
				if (senderNumbers.contains(cleanedTmp)) {
					smsPayload.importType = IBNConstants.ImportType.BLOCK;
				}

				smsPayload.address = cleanedTmp;

				finalInsertValues.add(MessageDao.createMessageValues(mContext, smsPayload));
			} else {
				String[] siStrings = siStr.split("/");
				if (siStrings.length != 2) {
					continue;
				}
				long id = Long.parseLong(siStrings[0]);
				int importTypeInt = Integer.parseInt(siStrings[1]);
				// sender_info에 해당 전화번호가 이미 존재하는 경우

				/** 전송 성공 문자일 가능성이 존재하므로 처리 */
				boolean isSendSMS = SmsUtil.isAllowedValue(mContext, messageCursor, smsColumns.typeColumn);

				SmsPayload smsPayload = new SmsPayload(smsId, id, msgBody, null,
						Long.parseLong(tempId) + date,
						isSendSMS ?
								IBNConstants.TransferType.SEND_SUCCESS :
								IBNConstants.TransferType.RECEIVED_READ);

				smsPayload.importType = IBNConstants.ImportType.get(importTypeInt);

				// Block list에 번호가 있으면 BLOCKED 타입으로 설정
				if (senderNumbers.contains(cleanedTmp)) {
					smsPayload.importType = IBNConstants.ImportType.BLOCK;
				}

				smsPayload.address = cleanedTmp;

				finalInsertValues.add(MessageDao.createMessageValues(mContext, smsPayload));

				if (IBNConstants.ImportType.SERVER.getNumber() == importTypeInt) {
					smsPayload.importType = IBNConstants.ImportType.SERVER;

					/* SERVER 타입 문자는 결과에 담아 다음 단계로 넘긴다 */
					Bundle params = new Bundle();
					params.putLong("extra_sender_info_id", id);
					params.putLong("sms_id", smsId);
					params.putString("extra_origin_msg", msgBody);
					params.putLong("extra_date", Long.parseLong(tempId) + date);
					params.putInt("extra_sender_info_import_type", importTypeInt);
					params.putString("extra_sender_info_number", cleanedTmp);
					params.putBoolean("extra_is_send_sms", isSendSMS);
					resultHolder.bundles.add(params);
				}
			}

			/* Handle progress */
			Message m = new Message();
			m.what = 4098;
			m.arg1 = messageCursor.getPosition() + 1;
			uiHandler.sendMessage(m);
		}

		/* 벌크 삽입 처리 */
		MessageDao.bulkInsertMessages(mContext, finalInsertValues.toArray(new ContentValues[finalInsertValues.size()]));
	}

	private Handler uiHandler = new OrganizerProgressHandler(this, Looper.getMainLooper());
}
