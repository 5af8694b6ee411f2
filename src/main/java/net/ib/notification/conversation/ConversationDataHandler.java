package net.ib.notification.conversation;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

import app.log.Logger;
import net.ib.notification.constant.IBNConstants.ImportType;
import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.provider.ConversationInfo;
import net.ib.notification.provider.Conversations;
import net.ib.notification.provider.MessageInfo;
import net.ib.notification.provider.MessagesColumns;
import net.ib.notification.utils.StringUtils;
import net.ib.notification.utils.SuffixedStringUtils;

/**
 * Static helpers over the conversations provider. A conversation is found by its hyphen-less
 * number; a ConversationInfo carries the latest message id in its date slot and the folder id in
 * its row id, and a MessageInfo carries the conversation id in its msgId.
 */
public class ConversationDataHandler {

	/**
	 * 전화번호에 해당하는 대화 id를 반환하는 인터페이스
	 * @return 대화가 없으면 -1
	 */
	public static long getConversationIdByPhoneNumber (Context context, String phoneNumber) {
		long id = -1;
		if (context == null || StringUtils.isEmpty(phoneNumber)) {
			Logger.errorCaller("getConversationIdByPhoneNumber() : invalid param");
			return id;
		}
		
		Cursor c = context.getContentResolver().query(Conversations.CONTENT_URI, new String[] {"_id"},
				"child_number_no_hyphen = ?", new String[] {StringUtils.removeHyphens(phoneNumber)}, null);
		if (c != null) {
			if (c.moveToFirst()) {
				id = c.getLong(0);
			}
			c.close();
		}
		return id;
	}
	
	public static long findConversationId (Context context, String phoneNumber) {
		return getConversationIdByPhoneNumber(context, phoneNumber);
	}
	
	/**
	 * 지정된 폴더의 대화 목록 (차단된 대화 제외, 최신순)
	 */
	public static Cursor getConversationsByFolderId (Context context, long folderId) {
		if (context == null) {
			Logger.errorCaller("getConversationsByFolderId() : invalid param");
			return null;
		}
		
		return context.getContentResolver().query(Conversations.CONTENT_URI, null,
				"folder_id = ? AND thread_import_type != ?",
				new String[] {String.valueOf(folderId), String.valueOf(ImportType.BLOCK.getNumber())},
				"latest_msg_date DESC");
	}
	
	/**
	 * 차단된 대화 목록 (최신순)
	 */
	public static Cursor getBlockedConversations (Context context) {
		if (context == null) {
			Logger.errorCaller("getBlockedConversations() : invalid param");
			return null;
		}
		
		return context.getContentResolver().query(Conversations.CONTENT_URI, null,
				"thread_import_type = ?", new String[] {String.valueOf(ImportType.BLOCK.getNumber())},
				"latest_msg_date DESC");
	}
	
	/**
	 * 최근 대화 limit 개 (차단된 대화 제외, 최신순)
	 */
	public static Cursor getRecentConversations (Context context, int limit) {
		if (context == null || limit <= 0) {
			Logger.errorCaller("getRecentConversations() : invalid param");
			return null;
		}
		
		return context.getContentResolver().query(Conversations.CONTENT_URI, null,
				"thread_import_type != ?", new String[] {String.valueOf(ImportType.BLOCK.getNumber())},
				"latest_msg_date DESC LIMIT " + limit);
	}
	
	/**
	 * 지정된 대화 한 행의 커서. The caller closes it.
	 */
	public static Cursor loadConversationCursor (Context context, long conversationId) {
		if (context == null || conversationId <= 0) {
			Logger.errorCaller("loadConversationCursor() : invalid param");
			return null;
		}
		
		return context.getContentResolver().query(Conversations.CONTENT_URI, null,
				"_id = ?", new String[] {String.valueOf(conversationId)}, null);
	}
	
	/**
	 * 대화를 새로 만드는 인터페이스. The info's date slot is the latest message id and its row id
	 * the folder. A payment message keeps its conversation under the number with the "001"
	 * suffix, as MessageDao stores the message. The message is pointed at the new conversation.
	 * @return 새 대화 uri, invalid input이면 null
	 */
	public static Uri createConversation (Context context, ConversationInfo info, ImportType importType) {
		if (context == null || info == null || importType == null || !ConversationInfo.isValid(info)) {
			Logger.errorCaller("createConversation() : invalid param");
			return null;
		}
		
		MessageInfo mi = info.getMessageInfo();
		String numberNoHyphen = StringUtils.removeHyphens(info.getThreadKey());
		if (mi.getPayment() != null && !numberNoHyphen.contains("##")) {
			numberNoHyphen = SuffixedStringUtils.appendSuffix(numberNoHyphen, "001");
		}
		
		ContentValues values = new ContentValues();
		values.put("child_message_number", mi.getAddress());
		values.put("child_number_no_hyphen", numberNoHyphen);
		values.put("thread_display_name", info.getTitle());
		if (mi.getSubject() != null) {
			values.put("image_path", mi.getSubject());
		}
		values.put("thread_import_type", importType.getNumber());
		values.put("folder_id", info.getRowId());
		values.put("latest_message_id", info.getLastDate());
		values.put("latest_msg", mi.getMessageBody());
		values.put("latest_msg_date", mi.getDate());
		values.put("latest_message_transfer_type", mi.getTransferType().getNumber());
		values.put("unread_count", mi.getTransferType() == TransferType.RECEIVED_NEW ? 1 : 0);
		
		Uri uri = context.getContentResolver().insert(Conversations.CONTENT_URI, values);
		MessageDao.updateConversationIdByMessageId(context, ContentUris.parseId(uri), info.getLastDate());
		return uri;
	}
	
	public static Uri insertConversation (Context context, ConversationInfo info, ImportType importType) {
		return createConversation(context, info, importType);
	}
	
	public static Uri createConversationWithoutAttachment (Context context, ConversationInfo info, ImportType importType) {
		return createConversation(context, info, importType);
	}
	
	/**
	 * 대화의 최신 메세지를 갱신하는 인터페이스. The conversation is mi.getMsgId(), or, when that is
	 * unset, the one of the message's number. A RECEIVED_NEW message adds one unread.
	 * @return affected-rows
	 */
	public static int updateConversation (Context context, long messageId, MessageInfo mi) {
		if (context == null || messageId <= 0 || mi == null) {
			Logger.errorCaller("updateConversation() : invalid param");
			return 0;
		}
		
		ContentResolver cr = context.getContentResolver();
		long conversationId = mi.getMsgId();
		if (conversationId <= 0) {
			Cursor m = cr.query(MessagesColumns.CONTENT_URI, new String[] {"from_number_no_hyphen"},
					"_id = ?", new String[] {String.valueOf(messageId)}, null);
			if (m != null) {
				if (m.moveToFirst()) {
					conversationId = getConversationIdByPhoneNumber(context, m.getString(0));
				}
				m.close();
			}
		}
		
		int unread = 0;
		Cursor c = loadConversationCursor(context, conversationId);
		if (c == null) {
			return 0;
		}
		if (c.moveToFirst()) {
			unread = c.getInt(c.getColumnIndexOrThrow("unread_count"));
		}
		c.close();
		
		ContentValues values = new ContentValues();
		values.put("latest_message_id", messageId);
		values.put("latest_msg", mi.getMessageBody());
		values.put("latest_msg_date", mi.getDate());
		values.put("latest_message_transfer_type", mi.getTransferType().getNumber());
		if (mi.getTransferType() == TransferType.RECEIVED_NEW) {
			values.put("unread_count", unread + 1);
		}
		
		return cr.update(Conversations.CONTENT_URI, values, "_id = ?", new String[] {String.valueOf(conversationId)});
	}
	
	public static int updateLastMessage (Context context, long messageId, MessageInfo mi) {
		return updateConversation(context, messageId, mi);
	}
	
	/**
	 * 대화를 다른 폴더로 이동
	 * @return affected-rows
	 */
	public static int moveConversation (Context context, long conversationId, int folderId) {
		ContentValues values = new ContentValues();
		values.put("folder_id", folderId);
		return updateConversation(context, conversationId, values);
	}
	
	/**
	 * 대화 차단. The conversation and its messages are marked BLOCK: lists, badges and search
	 * leave it out, and a rebuild by ConversationOrganizer keeps it blocked.
	 */
	public static int blockConversation (Context context, long conversationId) {
		return setImportType(context, conversationId, ImportType.BLOCK, "conversation_id = ? AND import_type != ?");
	}
	
	/**
	 * 차단 해제. The conversation and its blocked messages go back to UNKNOWN.
	 */
	public static int unblockConversation (Context context, long conversationId) {
		return setImportType(context, conversationId, ImportType.UNKNOWN, "conversation_id = ? AND import_type = ?");
	}
	
	private static int setImportType (Context context, long conversationId, ImportType type, String messageWhere) {
		ContentValues values = new ContentValues();
		values.put("thread_import_type", type.getNumber());
		int count = updateConversation(context, conversationId, values);
		if (count > 0) {
			ContentValues messageValues = new ContentValues();
			messageValues.put("import_type", type.getNumber());
			context.getContentResolver().update(MessagesColumns.CONTENT_URI, messageValues, messageWhere,
					new String[] {String.valueOf(conversationId), String.valueOf(ImportType.BLOCK.getNumber())});
		}
		return count;
	}
	
	public static int setDisplayName (Context context, long conversationId, String displayName) {
		ContentValues values = new ContentValues();
		values.put("thread_display_name", displayName == null ? "" : displayName);
		return updateConversation(context, conversationId, values);
	}
	
	public static int updateConversationDisplayName (Context context, long conversationId, String displayName) {
		return setDisplayName(context, conversationId, displayName);
	}
	
	/**
	 * 작성 중인 메세지(임시 저장) 저장
	 */
	public static int insertTempMessage (Context context, long conversationId, String text) {
		ContentValues values = new ContentValues();
		values.put("temporary_message", text == null ? "" : text);
		return updateConversation(context, conversationId, values);
	}
	
	private static int updateConversation (Context context, long conversationId, ContentValues values) {
		if (context == null || conversationId <= 0) {
			Logger.errorCaller("updateConversation() : invalid param");
			return 0;
		}
		
		return context.getContentResolver().update(Conversations.CONTENT_URI, values, "_id = ?",
				new String[] {String.valueOf(conversationId)});
	}
	
	public static String getConversationDisplayName (Context context, long conversationId) {
		return getConversationString(context, conversationId, "thread_display_name");
	}
	
	public static String getLogoPathById (Context context, long conversationId) {
		return getConversationString(context, conversationId, "image_path");
	}
	
	/**
	 * @return 대화가 없으면 -1
	 */
	public static long getFolderIdByConversationId (Context context, long conversationId) {
		String folderId = getConversationString(context, conversationId, "folder_id");
		return folderId == null ? -1 : Long.parseLong(folderId);
	}
	
	private static String getConversationString (Context context, long conversationId, String column) {
		String result = null;
		Cursor c = loadConversationCursor(context, conversationId);
		if (c != null) {
			if (c.moveToFirst()) {
				result = c.getString(c.getColumnIndexOrThrow(column));
			}
			c.close();
		}
		return result;
	}
	
	/**
	 * 대화와 그 메세지를 삭제. Deleting the messages mirrors to the phone's SMS store through the
	 * provider.
	 * @return 삭제된 대화 수
	 */
	public static int deleteConversationById (Context context, long conversationId) {
		if (context == null || conversationId <= 0) {
			Logger.errorCaller("deleteConversationById() : invalid param");
			return 0;
		}
		
		ContentResolver cr = context.getContentResolver();
		String[] args = new String[] {String.valueOf(conversationId)};
		cr.delete(MessagesColumns.CONTENT_URI, "conversation_id = ?", args);
		return cr.delete(Conversations.CONTENT_URI, "_id = ?", args);
	}
	
	public static int deleteConversationsById (Context context, List<Long> conversationIds) {
		int count = 0;
		if (conversationIds != null) {
			for (Long id : conversationIds) {
				count += deleteConversationById(context, id);
			}
		}
		return count;
	}
	
	public static int deleteConversationByPhoneNumber (Context context, String phoneNumber) {
		if (context == null || StringUtils.isEmpty(phoneNumber)) {
			Logger.errorCaller("deleteConversationByPhoneNumber() : invalid param");
			return 0;
		}
		
		ContentResolver cr = context.getContentResolver();
		String[] args = new String[] {StringUtils.removeHyphens(phoneNumber)};
		cr.delete(MessagesColumns.CONTENT_URI, "from_number_no_hyphen = ?", args);
		return cr.delete(Conversations.CONTENT_URI, "child_number_no_hyphen = ?", args);
	}
	
	/**
	 * 번호의 대화를 남은 메세지로 다시 계산 (최신 메세지, 안 읽은 수). With no message left the
	 * conversation is deleted.
	 */
	public static void organizeConversationByPhoneNumber (Context context, String phoneNumber) {
		if (context == null || StringUtils.isEmpty(phoneNumber)) {
			Logger.errorCaller("organizeConversationByPhoneNumber() : invalid param");
			return;
		}
		
		ContentResolver cr = context.getContentResolver();
		String[] args = new String[] {StringUtils.removeHyphens(phoneNumber)};
		Cursor c = cr.query(MessagesColumns.CONTENT_URI, null, "from_number_no_hyphen = ?", args, "date DESC");
		if (c == null) {
			return;
		}
		
		try {
			if (!c.moveToFirst()) {
				cr.delete(Conversations.CONTENT_URI, "child_number_no_hyphen = ?", args);
				return;
			}
			
			ContentValues values = new ContentValues();
			values.put("latest_message_id", c.getLong(c.getColumnIndexOrThrow("_id")));
			values.put("latest_msg", c.getString(c.getColumnIndexOrThrow("origin_msg")));
			values.put("latest_msg_date", c.getLong(c.getColumnIndexOrThrow("date")));
			values.put("latest_message_transfer_type", c.getInt(c.getColumnIndexOrThrow("transfer_state")));
			int unread = 0;
			do {
				if (c.getInt(c.getColumnIndexOrThrow("transfer_state")) == TransferType.RECEIVED_NEW.getNumber()) {
					unread++;
				}
			} while (c.moveToNext());
			values.put("unread_count", unread);
			
			cr.update(Conversations.CONTENT_URI, values, "child_number_no_hyphen = ?", args);
		} finally {
			c.close();
		}
	}
	
	/**
	 * 모든 메세지와 대화를 읽음으로
	 */
	public static void markAllRead (Context context) {
		if (context == null) {
			Logger.errorCaller("markAllRead() : invalid param");
			return;
		}
		
		ContentResolver cr = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("read_mark", 2);
		values.put("transfer_state", TransferType.RECEIVED_READ.getNumber());
		cr.update(MessagesColumns.CONTENT_URI, values, "transfer_state = ?",
				new String[] {String.valueOf(TransferType.RECEIVED_NEW.getNumber())});
		
		ContentValues values2 = new ContentValues();
		values2.put("unread_count", 0);
		cr.update(Conversations.CONTENT_URI, values2, "unread_count > 0", null);
	}
	
	/**
	 * 지정된 폴더의 메세지와 대화를 읽음으로
	 * @return 읽음 처리된 대화 수
	 */
	public static int markFolderAllRead (Context context, int folderId) {
		if (context == null) {
			Logger.errorCaller("markFolderAllRead() : invalid param");
			return 0;
		}
		
		ContentResolver cr = context.getContentResolver();
		String folder = String.valueOf(folderId);
		ContentValues values = new ContentValues();
		values.put("read_mark", 2);
		values.put("transfer_state", TransferType.RECEIVED_READ.getNumber());
		cr.update(MessagesColumns.CONTENT_URI, values,
				"transfer_state = ? AND conversation_id IN (SELECT _id FROM conversations WHERE folder_id = ?)",
				new String[] {String.valueOf(TransferType.RECEIVED_NEW.getNumber()), folder});
		
		ContentValues values2 = new ContentValues();
		values2.put("unread_count", 0);
		return cr.update(Conversations.CONTENT_URI, values2, "folder_id = ? AND unread_count > 0", new String[] {folder});
	}
	
	/**
	 * 대화의 최신 메세지 (스팸 신고용)
	 * @return 메세지가 없으면 null
	 */
	public static MessageInfo getConversationInfo (Context context, long conversationId) {
		long messageId = -1;
		Cursor c = loadConversationCursor(context, conversationId);
		if (c != null) {
			if (c.moveToFirst()) {
				messageId = c.getLong(c.getColumnIndexOrThrow("latest_message_id"));
			}
			c.close();
		}
		if (messageId <= 0) {
			messageId = MessageDao.getLatestMessageIdByConversationId(context, conversationId);
		}
		
		return MessageDao.getMessageInfoById(context, messageId);
	}
}
