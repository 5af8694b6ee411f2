/*
 * Stores and reads message rows, their attachments, and related conversation and sender data
 * through a ContentResolver, using the messages, conversations, sender-info and attach providers.
 * Single messages are written by insertMessage2, which then stores attachments under the new row
 * id. Batches are written by building values with toContentValues and passing them to
 * bulkInsertMessages. Reads return cursors, which callers must close, or MessageInfo objects built
 * by cursorToMessageInfo or getMessageInfoById; both also query the sender-info and attach tables.
 * Every lookup by phone number first strips hyphens, and payment rows are matched on a suffixed
 * form of that number.
 */
package net.ib.notification.conversation;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.util.ArrayList;

import app.log.Logger;
import net.ib.mms.ui.UriAttachment;
import net.ib.notification.R;
import net.ib.notification.constant.IBNConstants.ImportType;
import net.ib.notification.constant.IBNConstants.ReceiveType;
import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.parse.SmsPayload;
import net.ib.notification.provider.Attach;
import net.ib.notification.provider.Conversations;
import net.ib.notification.provider.MessageInfo;
import net.ib.notification.provider.MessagesColumns;
import net.ib.notification.provider.PaymentInfo;
import net.ib.notification.provider.SenderInfoColumns;
import net.ib.notification.utils.ContactLookup;
import net.ib.notification.utils.StringUtils;
import net.ib.notification.utils.SuffixedStringUtils;

/**
 * Holds no state, and every method is static and takes the Context it needs. The three
 * synchronized methods share the MessageDao.class lock, so they run one at a time with respect to
 * each other but not to the rest.
 */
public class MessageDao {
	/**
	 * Returns the inserted row's Uri, or null when the context is null, MessageInfo.isComplete
	 * rejects mi, hyphen removal fails or the provider insert returns null. The attachment count
	 * from insertAttachments is ignored, so a message whose attachments fail to store still
	 * returns its Uri.
	 */
	public static Uri insertMessage2 (Context context, MessageInfo mi, boolean isEnabledNoti) {
		Uri uri = null;
		if (context == null || !MessageInfo.isComplete(mi)) {
			Logger.errorCaller("insertMessage() : invalid parameters");
			return null;
		}
		
		ContentResolver cr = context.getContentResolver();
		String msgToHyphen = StringUtils.removeHyphens(mi.getAddress());
		if (msgToHyphen == null) {
			Logger.errorCaller("insertMessage() : remove hyphen failed");
			return null;
		}
		
		ContentValues values = new ContentValues();
		values.put("date", mi.getDate());
		values.put("from_number", mi.getAddress());
		values.put("from_number_no_hyphen", msgToHyphen);
		values.put("origin_msg", mi.getMessageBody());
		// Uses the same two values as toContentValues: 2 here when notifications are enabled,
		// otherwise 1.
		values.put("read_mark", isEnabledNoti ? 2 : 1);
		values.put("real_sms_id", mi.getThreadId());
		values.put("transfer_state", mi.getTransferType().getNumber());
		// For messages that are not pending, is_from_web is simply not written in this insert.
		if (mi.isPending()) {
			values.put("is_from_web", 1);
		}
		if (mi.getSourceInfo() != null) {
			values.put("sms_push_link", mi.getSourceInfo());
		}
		
		if (mi.getPayment() != null) {
			PaymentInfo pi = mi.getPayment();
			
			// Payment messages are stored under the hyphen-less number with the "001" suffix, so
			// lookups by the plain number (getMessageListByPhoneNumber, markAllRead) never match
			// them, while getPaymentMessages appends the same suffix to find them.
			String msgToHyphenSuffixed = SuffixedStringUtils.appendSuffix(msgToHyphen, "001");
			values.put("from_number_no_hyphen", msgToHyphenSuffixed);
			values.put("payment_type", pi.getKind());
			// Column names do not match the payment fields: price holds the transaction id,
			// is_abroad the status, data1 the amount and data2 the method. cursorToMessageInfo and
			// getMessageInfoById read them back with the same mapping, so all three must change
			// together.
			values.put("price", pi.getTransactionId());
			values.put("is_abroad", pi.getStatus());
			values.put("data1", pi.getAmount());
			values.put("data2", pi.getMethod());
		}
		
		// Without a positive id, conversation_id is left for updateConversationIdByMessageId to
		// fill in later.
		if (mi.getMsgId() > 0) {
			values.put("conversation_id", mi.getMsgId());
		}
		
		uri = cr.insert(MessagesColumns.CONTENT_URI, values);
		if (uri == null) {
			Logger.errorCaller("insertMessage() : insert failed");
			return null;
		}
		
		// The new row id parsed from the Uri becomes info_msg_id for every attach row, which is
		// why attachments can only be written after this insert succeeds.
		long messageId = ContentUris.parseId(uri);
		
		ArrayList<UriAttachment> attachments = mi.getAttachments();
		if (attachments != null && attachments.size() > 0) {
			insertAttachments(context, messageId, attachments);
		}
		
		return uri;
	}
	
	/**
	 * Forwards unchanged to insertMessage2.
	 */
	public static Uri insertMessage (Context context, MessageInfo mi, boolean isEnabledNoti) {
		return insertMessage2(context, mi, isEnabledNoti);
	}
	
	/**
	 * Notification 상태 조정을 위해 모든 메세지를 읽었다고 보여지게 수정하는 인터페이스
	 */
	public static void markAllRead (Context context, String phoneNumber) {
		// Both guards return before either update, so a failed normalization leaves read marks and
		// unread counts as they were.
		if (context == null || phoneNumber == null) {
			Logger.errorCaller("dispatchAllRead() : nullpointerException");
			return;
		}
		
		String strPhone = StringUtils.removeHyphens(phoneNumber);
		if (strPhone == null) {
			Logger.errorCaller("dispatchAllRead() : remove hyphen failed");
			return;
		}
		
		ContentResolver cr = context.getContentResolver();
		// 1. MESSAGES 테이블의 READ_MARK 모두 업데이트
		ContentValues values = new ContentValues();
		values.put("read_mark", 2);
		values.put("transfer_state", 2);
		
		StringBuilder sb = new StringBuilder();
		// Only rows still in RECEIVED_NEW are changed. Rows in any other transfer state keep their
		// values, and matched rows get both read_mark and transfer_state set to 2.
		sb.append("from_number_no_hyphen").append(" = ? AND ");
		sb.append("transfer_state").append(" = ?");
		
		String[] whereArgs = new String[] {
			strPhone,
			String.valueOf(TransferType.RECEIVED_NEW.getNumber())
		};
		
		cr.update(MessagesColumns.CONTENT_URI, values, sb.toString(), whereArgs);
		
		// 2. CONVERSATION 테이블의 unread_count 업데이트
		ContentValues values2 = new ContentValues();
		values2.put("unread_count", 0);
		
		StringBuilder sb2 = new StringBuilder();
		// This step runs whether or not step 1 matched any rows, so unread_count is zeroed for the
		// matching conversation even when nothing was unread.
		sb2.append("child_number_no_hyphen").append(" = ?");
		String[] whereArgs2 = new String[] {strPhone};
		
		cr.update(Conversations.CONTENT_URI, values2, sb2.toString(), whereArgs2);
	}
	
	/**
	 * 지정된 메세지를 삭제하는 인터페이스
	 * @return : 삭제된 row 갯수
	 */
	public static int deleteMessageById2 (Context context, long msgId) {
		int count = 0;
		// Returns 0 without a query for a null context or a non-positive id; otherwise returns the
		// provider's deleted-row count, which is 0 when no row has that _id.
		if (context == null || msgId <= 0) {
			Logger.errorCaller("deleteMessageById() : nullpointerException");
			return count;
		}
		
		ContentResolver cr = context.getContentResolver();
		
		String whereClause = new StringBuilder().append("_id").append(" = ").append(msgId).toString();
		count = cr.delete(MessagesColumns.CONTENT_URI, whereClause, null);
		
		return count;
	}
	
	public static int deleteMessage (Context context, long msgId) {
		return deleteMessageById2(context, msgId);
	}
	
	/**
	 * The Long is unboxed when passed on, so a null msgId throws NullPointerException here before
	 * the guard in deleteMessageById2 runs.
	 */
	public static int deleteMessageById (Context context, Long msgId) {
		return deleteMessageById2(context, msgId);
	}
	
	/**
	 * 지정된 전화번호에 해당하는 메세지 조회 인터페이스 (차단된 메세지 제외)
	 * @param phoneNumber : 조회할 전화번호
	 * @param onlyRealId : real sms id가 있는 항목만 가져오는 옵션
	 */
	public static Cursor getMessageListByPhoneNumber (Context context, String phoneNumber, boolean onlyRealId) {
		if (context == null || phoneNumber == null) {
			Logger.errorCaller("getMessageListByPhoneNumber() : invalid param");
			return null;
		}
		
		Cursor cursor = null;
		String dstHyphen = StringUtils.removeHyphens(phoneNumber);
		if (dstHyphen == null) {
			Logger.errorCaller("getMessageListByPhoneNumber() : removeHyphen failed");
			return cursor;
		}
		
		ContentResolver cr = context.getContentResolver();
		StringBuilder whereClause = new StringBuilder();
		whereClause.append("from_number_no_hyphen").append(" = ?");
		// BLOCK rows are always excluded. With onlyRealId, rows whose real_sms_id is 0 or negative
		// are also dropped. Results come oldest first.
		whereClause.append(" AND ").append("import_type").append(" != ").append(ImportType.BLOCK.getNumber());
		if (onlyRealId) {
			whereClause.append(" AND ").append("real_sms_id").append(" > 0");
		}
		String[] whereArgs = new String[] {dstHyphen};
		
		cursor = cr.query(MessagesColumns.CONTENT_URI, null, whereClause.toString(), whereArgs, "date ASC");
		
		return cursor;
	}
	
	/**
	 * Builds the values without inserting them; bulkInsertMessages writes them later. sp,
	 * sp.transferType and sp.importType are dereferenced and must be non-null. real_sms_id,
	 * from_number and from_number_no_hyphen are set only when present, and conversation_id is
	 * never set here.
	 */
	public static ContentValues toContentValues (Context context, SmsPayload sp) {
		ContentValues cv = new ContentValues();
		
		if (sp.senderId > 0) {
			cv.put("real_sms_id", sp.senderId);
		}
		
		if (!StringUtils.isEmpty(sp.address)) {
			cv.put("from_number", sp.address);
			String address = StringUtils.removeHyphens(sp.address);
			if (address != null) {
				cv.put("from_number_no_hyphen", address);
			}
		}
		
		// A non-null sender takes precedence. An MMS with attachments but a sender gets the sender
		// as sms_push_link and no marker, so cursorToMessageInfo will not load its attachments.
		if (sp.sender != null) {
			cv.put("sms_push_link", sp.sender);
		} else if (sp.receiveType == ReceiveType.MMS && // MMS message인 경우
				(sp.names != null && sp.names.size() > 0 || sp.aliases != null && sp.aliases.size() > 0) // 첨부 문서가 존재하는 경우
				) {
			// cursorToMessageInfo compares against this exact literal, ignoring case, to decide
			// whether to load attachments, so the two spellings must stay identical.
			cv.put("sms_push_link", "MMS_ATTATCH");
		} 
		cv.put("origin_msg", sp.message);
		cv.put("date", sp.timestamp);
		// A RECEIVED_READ payload gets read_mark 2; every other transfer type, RECEIVED_NEW for
		// example, gets 1.
		cv.put("read_mark", sp.transferType == TransferType.RECEIVED_READ ? 2 : 1);
		
		cv.put("transfer_state", sp.transferType.getNumber());
		cv.put("import_type", sp.importType.getNumber());
		
		return cv;
	}
	
	public static ContentValues createMessageValues (Context context, SmsPayload sp) {
		return toContentValues(context, sp);
	}
	
	/**
	 * 주어진 데이터로 Messages 어레이를 저장
	 * @return inserted count
	 */
	public synchronized static int bulkInsertMessages (Context context, ContentValues[] values) {
		// Returns the provider's inserted count. The context must be non-null, since it is
		// dereferenced directly.
		return context.getContentResolver().bulkInsert(MessagesColumns.CONTENT_URI, values);
	}
	
	/**
	 * Cursor에서 MessageInfo를 가져오는 편의 함수
	 */
	public static MessageInfo cursorToMessageInfo (Context context, Cursor cursor) {
		MessageInfo messageInfo = new MessageInfo();
		messageInfo.setThreadId(cursor.getLong(cursor.getColumnIndexOrThrow("real_sms_id")));
		messageInfo.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
		
		String address = cursor.getString(cursor.getColumnIndexOrThrow("from_number"));
		messageInfo.setAddress(address);
		messageInfo.setContactName(MessageDao.getSenderName(context, address));
		messageInfo.setSubject(MessageDao.getSenderLogoPath(context, address));
		messageInfo.setMessageBody(cursor.getString(cursor.getColumnIndexOrThrow("origin_msg")));
		messageInfo.setTransferType(TransferType.get(cursor.getInt(cursor.getColumnIndexOrThrow("transfer_state"))));
		
		// A payment_type of 0 means no payment throughout this class: getPaymentMessages filters
		// on != 0 and moveMessageToUnknown writes 0. Here data2 is read with getInt, while
		// getMessageInfoById parses it as a string and falls back to 0.
		int paymentType = cursor.getInt(cursor.getColumnIndexOrThrow("payment_type"));
		if (paymentType != 0) {
			String price = cursor.getString(cursor.getColumnIndexOrThrow("price"));
			String amount = cursor.getString(cursor.getColumnIndexOrThrow("data1"));
			int method = cursor.getInt(cursor.getColumnIndexOrThrow("data2"));
			int isAbroad = cursor.getInt(cursor.getColumnIndexOrThrow("is_abroad"));
			
			PaymentInfo pi = new PaymentInfo();
			pi.setTransactionId(price);
			pi.setAmount(amount);
			pi.setStatus(isAbroad);
			pi.setMethod(method);
			pi.setKind(paymentType);
			
			messageInfo.setPayment(pi);
		}
		
		String smsPushLink = cursor.getString(cursor.getColumnIndexOrThrow("sms_push_link"));
		boolean hasAttachment = "MMS_ATTATCH".equalsIgnoreCase(smsPushLink);
		if (hasAttachment) {
			// Column 0 is taken as the message id, so the cursor's first column must be _id.
			// Attachments are fetched only for rows carrying the marker.
			messageInfo.setAttachments(MessageDao.getAttachmentsByMessageId(context, cursor.getLong(0)));
		}
		return messageInfo;
	}
	
	/**
	 * Tries sender_name from the first matching sender-info row, then sender_number from that row,
	 * then getDefaultSenderName. Returns null for a null context, an empty number, or a number
	 * whose hyphen removal returns null.
	 */
	public static String getSenderName (Context context, String phoneNumber) {
		String name = null;
		if (context == null) {
			return name;
		}
		
		if (!StringUtils.isEmpty(phoneNumber)) {
			String hyphen = StringUtils.removeHyphens(phoneNumber);
			
			if (hyphen != null) {
				ContentResolver cr = context.getContentResolver();
				String[] columns = new String[] {
					"_id",
					"sender_name",
					"sender_number"
				};
				String where = new StringBuilder().append("sender_number_no_hyphen").append(" = ?").toString();
				String[] whereArgs = new String[] {hyphen};
				
				Cursor c = cr.query(SenderInfoColumns.CONTENT_URI, columns, where, whereArgs, null);
				if (c != null) {
					if (c.moveToFirst()) {
						// Indexes 1 and 2 follow the projection order above: sender_name, then
						// sender_number.
						name = c.getString(1);
						if (name == null || name.length() <= 0) {
							name = c.getString(2);
						}
					}
					c.close();
				}
				
				if (StringUtils.isEmpty(name)) {
					name = getDefaultSenderName(context, phoneNumber);
				}
			}
		}
		return name;
	}
	
	/**
	 * Returns the empty_callback string when the number is empty, and an empty string when the
	 * context is null. Otherwise the result is whatever ContactLookup.getNameOrNumber returns.
	 */
	private static String getDefaultSenderName (Context context, String phoneNumber) {
		String result = context == null ? "" : context.getString(R.string.empty_callback);
		if (context != null && !StringUtils.isEmpty(phoneNumber)) {
			result = ContactLookup.getNameOrNumber(context, phoneNumber);
		}
		
		return result;
	}
	
	/**
	 * Returns the logo_path of the first sender-info row whose hyphen-less number matches. Returns
	 * null for invalid input, failed normalization or no row. cursorToMessageInfo stores the
	 * result as the MessageInfo subject.
	 */
	public static String getSenderLogoPath (Context context, String phoneNumber) {
		if (context == null || StringUtils.isEmpty(phoneNumber)) {
			return null;
		}
		
		String logoPath = null;
		String hyphen = StringUtils.removeHyphens(phoneNumber);
		if (hyphen != null) {
			ContentResolver cr = context.getContentResolver();
			String[] columns = new String[] {
				"_id",
				"logo_path"
			};
			String where = new StringBuilder().append("sender_number_no_hyphen").append(" = ?").toString();
			String[] whereArgs = new String[] {hyphen};
			
			Cursor c = cr.query(SenderInfoColumns.CONTENT_URI, columns, where, whereArgs, null);
			if (c != null) {
				if (c.moveToFirst()) {
					logoPath = c.getString(1);
				}
				c.close();
			}
		}
		
		return logoPath;
	}
	
	/**
	 * conversation id에 해당하는 메세지 중 가장 최신 메세지의 id를 반환
	 * @return 메세지가 없으면 -1
	 */
	public static long getLatestMessageIdByConversationId (Context context, long conversationId) {
		if (context == null || conversationId <= 0) {
			Logger.errorCaller("getLatestMessageIdByConversationId() : invalid parameter");
			return -1;
		}
		
		long id = -1;
		ContentResolver cr = context.getContentResolver();
		String[] cols = new String[] {
			"_id"
		};
		String where = "conversation_id" + "=" + conversationId;
		// Sorting by date descending puts the newest message first, so only the first row is read.
		// The same -1 comes back for bad input and for a conversation with no messages.
		String orderBy = "date" + " DESC";
		
		Cursor c = cr.query(MessagesColumns.CONTENT_URI, cols, where, null, orderBy);
		if (c != null) {
			if (c.moveToFirst()) {
				id = c.getLong(0);
			}
			c.close();
		}
		
		return id;
	}
	
	public static Cursor getPaymentMessages (Context context, String phoneNumber, String sortOrder) {
		Cursor cursor = null;
		if (context == null || StringUtils.isEmpty(phoneNumber)) {
			Logger.errorCaller("getPaymentMessages() : nullpointerException");
			return cursor;
		}
		
		ContentResolver cr = context.getContentResolver();
		String hyphen = StringUtils.removeHyphens(phoneNumber);
		if (StringUtils.isEmpty(hyphen)) {
			Logger.errorCaller("removeHyphen failed");
			return cursor;
		}
		
		// A number with no suffix gets "001" appended, so it matches the rows insertMessage2
		// writes for payments. A number that already has a suffix is used as is, which avoids a
		// double suffix.
		if (SuffixedStringUtils.extractSuffix(hyphen) == null) { // 이미 suffix가 붙어있지 않은 경우만..
			hyphen = SuffixedStringUtils.appendSuffix(hyphen, "001");
		}
		
		StringBuilder sb = new StringBuilder();
		// A row must have both a non-zero payment_type and the suffixed number. A row cleared by
		// moveMessageToUnknown keeps its suffixed number but drops out of this query. A null
		// sortOrder leaves ordering to the provider.
		sb.append("payment_type").append(" != ").append(0).append(" AND ");
		sb.append("from_number_no_hyphen").append(" = ?");
		String[] whereArgs = new String[] {String.valueOf(hyphen)};
		
		cursor = cr.query(MessagesColumns.CONTENT_URI, null, sb.toString(), whereArgs, sortOrder);
		
		return cursor;
	}
	
	/**
	 * Has no guard, so a null context throws. The date range is half-open: start 1000 and end 2000
	 * match dates 1000 through 1999 and exclude 2000, so adjacent windows sharing a boundary never
	 * return the same row twice.
	 */
	public static Cursor getMessagesByConversationAndDate (Context context, long conversationId, long start, long end, String sortOrder) {
	    ContentResolver cr = context.getContentResolver();
        String where = "conversation_id" + "=? AND "
                 + "date" + ">=? AND "
                 + "date" + "<?";
        String[] whereArgs = new String[] {
                String.valueOf(conversationId),
                String.valueOf(start),
                String.valueOf(end)
        };
        
        return cr.query(MessagesColumns.CONTENT_URI, null, where, whereArgs, sortOrder);
	}
	
	/**
	 * sms를 unknown으로 이동하는 인터페이스
	 * @return affected-rows
	 */
	public static int moveMessageToUnknown (Context context, long msgId, TransferType type) {
		int count = 0;
		// A null context or a non-positive id returns 0 affected rows without an update.
		if (context == null || msgId <= 0) {
			Logger.errorCaller("moveMessageToUnknown() : nullpointerException");
			return count;
		}
		
		ContentResolver cr = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("payment_type", 0);
		if (type != null) {
			values.put("transfer_state", type.getNumber());
		}
		
		// Clearing payment_type removes the row from getPaymentMessages and
		// getPendingPaymentMessages. from_number_no_hyphen keeps its suffix. With a null type,
		// transfer_state is left unchanged.
		String whereClause = new StringBuilder().append("_id").append(" = ").append(msgId).toString();
		
		count = cr.update(MessagesColumns.CONTENT_URI, values, whereClause, null);
		
		return count;
	}
	
	/**
	 * 전달받은 첨부 파일들을 DB에 저장하는 인터페이스
	 * @return affected-rows
	 */
	public synchronized static int insertAttachments (Context context, long msgId, ArrayList<UriAttachment> attachments) {
		// Writes one attach row for each supported attachment and returns how many inserts
		// returned a Uri. A null context, non-positive msgId, or null or empty list returns 0
		// before any insert.
		int count = 0;
		if (context == null || msgId <= 0 || attachments == null || attachments.isEmpty()) {
			Logger.errorCaller("insertAttachments() : nullpointerException");
			return count;
		}
		
		ContentResolver cr = context.getContentResolver();
		for (int i = 0; i < attachments.size(); i++) {
			UriAttachment ua = attachments.get(i);
			int attachType = ua.getType();
			ContentValues values = null;
			Uri uri = ua.getUri();
			// The check searches the whole URI string. A URI containing "mms/part/" anywhere takes
			// the part branch and is stored as a bare id; any other URI is stored as its full
			// string.
			if (!uri.toString().contains("mms/part/")) {
				// 일반 파일 첨부
				values = new ContentValues();
				values.put("info_msg_id", msgId);
				values.put("origin_image_id", ua.getUri().toString());
				
				// getAttachmentsByMessageId turns these mime types back into the same three type
				// codes. Any other code is logged and skipped without an insert.
				switch (attachType) {
				case 8193:
					values.put("mime_type", "image/jpeg");
					break;
					
				case 4097:
					values.put("mime_type", "video/3gpp");
					break;
					
				case 8194:
					values.put("mime_type", "text/x-vCard");
					break;

				default:
					Logger.warnCaller("insertAttachments() : unsurported mimetype");
					continue;
				}
				
				// The index is the position in the input list, so skipped items leave gaps: an
				// image, an unsupported item and a video are stored with indexes 0 and 2.
				values.put("origin_image_index", i);
			} else {
				long attachId = ContentUris.parseId(uri);
				String attachIdStr = String.valueOf(attachId);
				values = new ContentValues();
				values.put("info_msg_id", msgId);
				values.put("origin_image_id", attachIdStr);
				
				// This branch has no vCard case, so a vCard given as an MMS part is logged and
				// skipped.
				switch (attachType) {
				case 8193:
					values.put("mime_type", "image/jpeg");
					break;
					
				case 4097:
					values.put("mime_type", "video/3gpp");
					break;

				default:
					Logger.warnCaller("insertAttachments() : unsurported mimetype");
					continue;
				}
				
				values.put("origin_image_index", i);
			}
			
			Uri resultUri = cr.insert(Attach.CONTENT_URI, values);
			if (resultUri != null) {
				count++;
			}
		}
		
		return count;
	}

	/**
	 * 지정된 Message id에 해당하는 첨부 파일 리스트를 반환하는 인터페이스
	 */
	public static ArrayList<UriAttachment> getAttachmentsByMessageId (Context context, long messageId) {
		// Returns null only for bad parameters. Otherwise the list is empty when the query returns
		// null or matches nothing, and items follow origin_image_index order.
		ArrayList<UriAttachment> result = null;
		if (context == null || messageId <= 0) {
			Logger.errorCaller("getAttachmentsByMessageId() : invalid param");
			return result;
		}
		
		ContentResolver cr = context.getContentResolver();
		String where = new StringBuilder().append("info_msg_id").append(" = ").append(messageId).toString();
		
		Cursor cursor = cr.query(Attach.CONTENT_URI, null, where, null, "origin_image_index ASC");

		result = new ArrayList<UriAttachment>();
		
		if (cursor != null) {
			while(cursor.moveToNext()) {
				UriAttachment attachment = new UriAttachment();
				String mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"));
				if (StringUtils.isEmpty(mimeType)) {
					Logger.errorCaller("MimeType is empty.");
					continue;
				}
				
				if (mimeType.equalsIgnoreCase("image/jpeg")) {
					attachment.setType(8193);
					String uriStr = cursor.getString(cursor.getColumnIndexOrThrow("origin_image_id"));
					
					if (uriStr.contains(Environment.getExternalStorageDirectory().getPath())) {
						attachment.setUri(Uri.parse(uriStr));
					} else {
						attachment.setUri(Uri.parse("content://mms/part/" + uriStr));
					}
					
					result.add(attachment);
				} else if (mimeType.equalsIgnoreCase("video/3gpp")) {
					attachment.setType(4097);
					String uriStr = cursor.getString(cursor.getColumnIndexOrThrow("origin_image_id"));
					
					if (uriStr.contains(Environment.getExternalStorageDirectory().getPath())) {
						attachment.setUri(Uri.parse(uriStr));
					} else {
						attachment.setUri(Uri.parse("content://mms/part/" + uriStr));
					}
					
					result.add(attachment);
				} else if (mimeType.equalsIgnoreCase("text/x-vCard")) {
					attachment.setType(8194);
					String uriStr = cursor.getString(cursor.getColumnIndexOrThrow("origin_image_id"));
					
					// vCards are kept only when the stored value is an external-storage path, and
					// other vCard rows are dropped. This matches insertAttachments, which never
					// stores a vCard from an MMS part.
					if (uriStr.contains(Environment.getExternalStorageDirectory().getPath())) {
						attachment.setUri(Uri.parse(uriStr));
						result.add(attachment);
					}
					
				} else {
					Logger.errorAll("Unknown MimeType. [", mimeType, "]");
				}
			}
			cursor.close();
		}

		return result;
	}
	
	/**
	 * 새로 생성된 conversation id를 메세지 아이디로 찾아서 업데이트하는 인터페이스
	 */
	public static void updateConversationIdByMessageId (Context context, long convId, long msgId) {
		// Fills the conversation_id that insertMessage2 leaves unset when mi.getMsgId() is not
		// positive. Invalid input returns without an update, and the updated count is not
		// reported.
		if (context == null || convId <= 0 || msgId <= 0) {
			Logger.errorCaller ("updateConversationIdByMessageId() : invalid param");
			return;
		}
		
		ContentResolver cr = context.getContentResolver();
		ContentValues cv = new ContentValues();
		cv.put("conversation_id", convId);
		
		String where = new StringBuilder().append("_id").append(" = ").append(msgId).toString();
		
		cr.update(MessagesColumns.CONTENT_URI, cv, where, null);
	}
	
	public static void updateSmsConversation (Context context, long convId, long msgId) {
		updateConversationIdByMessageId(context, convId, msgId);
	}
	
	/**
	 * 지정된 메세지 아이디에 해당하는 메세지 인포를 반환하는 인터페이스
	 * @return Message Info 객체
	 */
	public static MessageInfo getMessageInfoById (Context context, long messageId) {
		// Returns null for invalid input or a missing row. Unlike cursorToMessageInfo, it loads
		// attachments whether or not the marker is present, and it also fills msgId from
		// conversation_id and sourceInfo from sms_push_link.
		MessageInfo mi = null;
		
		if (context == null || messageId <= 0) {
			Logger.errorCaller("getMessageInfoById() : invalid param");
			return mi;
		}
		
		ContentResolver cr = context.getContentResolver();
		String where = new StringBuilder().append("_id").append(" = ").append(messageId).toString();
		
		Cursor cursor = cr.query(MessagesColumns.CONTENT_URI, null, where, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				mi = new MessageInfo();
				mi.setThreadId(cursor.getLong(cursor.getColumnIndexOrThrow("real_sms_id")));
				mi.setMsgId(cursor.getLong(cursor.getColumnIndexOrThrow("conversation_id")));
				mi.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
				mi.setSourceInfo(cursor.getString(cursor.getColumnIndexOrThrow("sms_push_link")));
				String address = cursor.getString(cursor.getColumnIndexOrThrow("from_number"));
				mi.setAddress(address);
				mi.setContactName(MessageDao.getSenderName(context, address));
				mi.setSubject(MessageDao.getLogoPathByPhoneNumber(context, address));
				mi.setMessageBody(cursor.getString(cursor.getColumnIndexOrThrow("origin_msg")));
				
				ArrayList<UriAttachment> attachments = MessageDao.getAttachmentsByMessageId(context, messageId);
				if (attachments != null && attachments.size() > 0) {
					mi.setAttachments(attachments);
				}
				
				int paymentType = cursor.getInt(cursor.getColumnIndexOrThrow("payment_type"));
				if (paymentType != 0) {
					PaymentInfo pi = new PaymentInfo();
					String methodString = cursor.getString(cursor.getColumnIndexOrThrow("data2"));
					// Integer.valueOf throws NumberFormatException for a null or non-numeric
					// string, and the catch then stores 0 as the method.
					try {
						pi.setMethod(Integer.valueOf(methodString));
					} catch (Exception e) {
						pi.setMethod(0);
					}
					pi.setAmount(cursor.getString(cursor.getColumnIndexOrThrow("data1")));
					pi.setKind(paymentType);
					pi.setTransactionId(cursor.getString(cursor.getColumnIndexOrThrow("price")));
					
					pi.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("is_abroad")));
							
					mi.setPayment(pi);
				}
				
				mi.setTransferType(TransferType.get(cursor.getInt(cursor.getColumnIndexOrThrow("transfer_state"))));
			}
			cursor.close();
		}
		return mi;
	}
	
	private static String getLogoPathByPhoneNumber (Context context, String phoneNumber) {
		String logoPath = null;
		// Performs the same sender-info logo lookup as getSenderLogoPath, but logs an error on
		// invalid input.
		if (context == null || StringUtils.isEmpty(phoneNumber)) {
			Logger.errorCaller("getImagePathByPhoneNumber() : invalid param");
			return null;
		}
		
		ContentResolver cr = context.getContentResolver();
		String where = new StringBuilder().append("sender_number_no_hyphen").append(" = ?").toString();
		String[] whereArgs = new String[] {String.valueOf(StringUtils.removeHyphens(phoneNumber))};
		String[] columns = new String[] {
				"_id",
				"logo_path"			
		};
		
		Cursor c = cr.query(SenderInfoColumns.CONTENT_URI, columns, where, whereArgs, null);
		if (c != null) {
			if (c.moveToFirst()) {
				logoPath = c.getString(1);
			}
			c.close();
		}
		
		return logoPath;
	}
	
	/**
	 * 지정된 메세지의 data1 값을 업데이트하는 인터페이스
	 * @return affected-rows
	 */
	public static int updateMessageProduct (Context context, long convId, String product) {
		int count = 0;
		
		// convId is matched against _id, so it must be a message id. For payment rows data1 holds
		// the amount written by insertMessage2, so this overwrites it. Returns the updated-row
		// count, or 0 on bad input.
		if (context == null || convId <= 0 || product == null) {
			Logger.errorCaller("updateMessageProduct() : nullpointerException");
			return count;
		}
		
		ContentResolver cr = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("data1", product);
		
		String whereClause = new StringBuilder().append("_id").append(" = ").append(convId).toString();
		
		count = cr.update(MessagesColumns.CONTENT_URI, values, whereClause, null);
		
		return count;
	}
	
	public static int updateUsage (Context context, long msgId, String product) {
		return updateMessageProduct(context, msgId, product);
	}
	
	/**
	 * 지정된 메세지 아이디의 전송타입값 업데이트하는 인터페이스
	 * 가장 최신 메세지라면 Conversation 테이블의 해당 전송타입값도 업데이트하는 기능도 수행함
	 */
	public static int updateMessageTransferType (Context context, long messageId, TransferType type) {
		int count = 0;
		
		// The returned count covers only the messages table. The conversation update then runs for
		// any valid call but matches only a conversation whose latest_message_id equals this id,
		// so changing an older message leaves its conversation untouched.
		if (context == null || type == null || messageId <= 0) {
			Logger.errorCaller("updateMessageTransferType() : nullpointerException");
			return count;
		}
		
		ContentResolver cr = context.getContentResolver();
		
		// 1. Message 테이블의 트랜스퍼 타입값 업데이트
		ContentValues values = new ContentValues();
		values.put("transfer_state", type.getNumber());
		
		String whereClause = new StringBuilder().append("_id").append(" = ").append(messageId).toString();
		
		count = cr.update(MessagesColumns.CONTENT_URI, values, whereClause, null);
		
		// 2. Conversation 테이블의 트랜스퍼 타입값 업데이트 (가장 최근 message id = 원본 message id)
		String whereClauseConv = new StringBuilder().append("latest_message_id").append(" = ").append(messageId).toString();
		ContentValues valuesConv = new ContentValues();
		valuesConv.put("latest_message_transfer_type", type.getNumber());
		
		cr.update(Conversations.CONTENT_URI, valuesConv, whereClauseConv, null);
		
		return count;
	}
	
	/**
	 * 첨부 파일의 thumbnail bitmap 을 얻는 인터페이스
	 */
	public synchronized static Bitmap getThumbnailBitmap (Context context, String attachUri) {
		ContentResolver cr = context.getContentResolver();
		// attachUri must match origin_image_id as insertAttachments stored it: the full URI string
		// for file attachments, or the bare id for MMS parts. The context must be non-null.
		String where = "origin_image_id" + "=?";
		String[] whereArgs = new String[] {
				attachUri
		};
		
		Bitmap bitmap = null;
		Cursor c = cr.query(Attach.CONTENT_URI, null, where, whereArgs, null);
		if (c != null) {
			// Only the first matching row is used. The result is null when no row matches, the
			// thumb blob is null, or BitmapFactory cannot decode the bytes.
			if(c.getCount() > 0){
				c.moveToFirst();
				byte[] image = c.getBlob(c.getColumnIndexOrThrow("thumb"));
				if(image != null){
					bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
				}
			}
			c.close();
		}
		return bitmap;
	}
    
	public static Cursor getMessagesByConversationId (Context context, long conversationId, String sortOrder) {
		Cursor cursor = null;
		// Returns null for a null context or non-positive id; otherwise the caller must close the
		// returned cursor.
		if (context == null || conversationId <= 0) {
			Logger.errorCaller("getMessagesByConversationId() : invalidParam");
			return cursor;
		}
		
		ContentResolver cr = context.getContentResolver();
		String where = new StringBuilder().append("conversation_id").append(" = ").append(conversationId).toString();
		cursor = cr.query(MessagesColumns.CONTENT_URI, null, where, null, sortOrder);
		
		return cursor;
	}
	
	/**
	 * 지정된 메세지 아이디에 해당하는 컨버세이션 id를 반환하는 인터페이스
	 */
	public static long getConversationIdByMessageId (Context context, long messageId) {
		// The result is -1 both for invalid input and for a message id with no row.
		long convId = -1;
		
		if (context == null || messageId <= 0) {
			Logger.errorCaller("getConversationIdByMessageId() : invalid param");
			return convId;
		}
		
		ContentResolver cr = context.getContentResolver();
		String where = new StringBuilder().append("_id").append(" = ").append(messageId).toString();
		String[] columns = new String[] {
				"_id",
				"conversation_id"
		};
		
		Cursor cursor = cr.query(MessagesColumns.CONTENT_URI, columns, where, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				convId = cursor.getLong(1);
			}
			cursor.close();
		}
		
		return convId;
	}
	
	/**
	 * return the pending payments
	 */
	public static Cursor getPendingPaymentMessages (Context context) {
		ContentResolver cr = context.getContentResolver();
		
		// Has no guard, so a null context throws. It returns rows with payment_type 2 for every
		// number, in the provider's default order.
		String where = "payment_type" + " = " + 2;
		
		return cr.query(MessagesColumns.CONTENT_URI, null, where, null, null);
	}
	
	/**
	 * Update Payment price 
	 */
	public static void updateMessagePrice (Context context, long id, String price) {
		// For payment rows the price column holds the transaction id, so this replaces the value
		// cursorToMessageInfo and getMessageInfoById read back as the transaction id. There is no
		// guard, and the update count is discarded.
		ContentResolver cr = context.getContentResolver();
		String where = new StringBuilder().append("_id").append(" = ").append(id).toString();
		
		ContentValues cv = new ContentValues();
		cv.put("price", price);
		
		cr.update(MessagesColumns.CONTENT_URI, cv, where, null);
	}
}
