/*
 * Rebuilds the conversation table from the message provider. runSync optionally wipes all
 * conversations, then walks every message newest first and creates one conversation per
 * from_number_no_hyphen value. It then points each sender's messages at that conversation's id,
 * marks everything read and reports stage 6 to the SyncCallback. Progress goes to the main-thread
 * ConversationProgressHandler as what 4097 (total rows) then 4098 (rows done); that handler reads
 * progressDialog, keepExisting and mContext from this object, so setKeepExisting has to come
 * before start.
 */
package net.ib.notification.refactor.sync;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.log.Logger;
import net.ib.mms.util.MmsLog;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.FolderDataHandler;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.new_sms.SendProgressDialog;
import net.ib.notification.provider.ConversationInfo;
import net.ib.notification.provider.Conversations;
import net.ib.notification.provider.MessageInfo;
import net.ib.notification.provider.MessagesColumns;
import net.ib.notification.utils.DeviceUtils;
import net.ib.notification.utils.PhoneNumberFormatter;
import net.ib.notification.utils.StringUtils;

public class ConversationOrganizer {
	Context mContext = null;
	private SyncCallback listener = null;
	private ContentResolver resolver = null;
	
	boolean keepExisting = true;                // true : 기존내용 유지, false : 모두 삭제후 다시복사	
	
	SendProgressDialog progressDialog = null;
	
	/**
	 * Bound to the main looper, so dialog updates sent from the worker thread run on the UI
	 * thread.
	 */
	private Handler handler = new ConversationProgressHandler(this, Looper.getMainLooper());
	
	public ConversationOrganizer(Context context, SyncCallback listener) {
		mContext = context;
		this.listener = listener;
		
		initResolver();
	}
	
	private void initResolver() {
		resolver = mContext.getContentResolver();		
	}
	
	public void setProgressDialog(SendProgressDialog progressDialog){
		this.progressDialog = progressDialog;
	}	
	
	public void setKeepExisting(boolean keep) {
		keepExisting = keep;
	}

	/**
	 * From the main thread the work moves to a new thread and start returns at once; from any
	 * other thread runSync runs inline, so the callback fires before start returns.
	 */
	public void start() {
		boolean isMainThread = DeviceUtils.isMainThread();
		
		if(isMainThread) {
			new Thread(new ConversationSyncRunnable(this)).start();
		}
		else {
			runSync();
		}
	}

	final void runSync() {

		if(!keepExisting)
			resolver.delete(Conversations.CONTENT_URI, null, null);  //(기존내역삭제)

		Cursor cursor = null;
		try {
			// Newest-first order makes the first row seen for a sender its latest message, so that
			// row creates the conversation.
			cursor = resolver.query(MessagesColumns.CONTENT_URI, null, null, null, "date DESC");
			HashMap<String, Long> addrHmap = new HashMap<String, Long>();  //송신자주소 -> 최신 메세지 날짜

			if(cursor != null) {
				Message msg = new Message();
				msg.what = 4097;  //프로그레스 최대값 설정
				// The row count becomes the dialog's maximum, matching the 4098 positions sent
				// below.
				msg.arg1 = cursor.getCount();
				handler.sendMessage(msg);

				while(cursor.moveToNext()) {
					String addrNoHyphen = cursor.getString(cursor.getColumnIndexOrThrow("from_number_no_hyphen"));
					long conMessageDate = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
					if (addrHmap.get(addrNoHyphen) != null)//map(해시맵)에 해당 송신자 주소 존재 여부
					{
						Long tmpDate = addrHmap.get(addrNoHyphen);//임시 날짜
						// With dates descending, a stored date is never below a later row's date,
						// so this passes only on ties. For rows A@300, A@300, A@200, the first
						// creates the conversation, the second updates it and the third is
						// skipped.
						if (tmpDate <= conMessageDate)//해시맵에 저장된 Date <= 현재 DATE --> 현재 Date를 업데이트한다
						{
							addrHmap.put(addrNoHyphen, conMessageDate); //같은 번호의 최신 메세지로 교체
							MessageInfo msgInfo = MessageDao.cursorToMessageInfo(mContext, cursor);

							// Column 0 is read as the message id.
							long curMessageId = cursor.getLong(0);//첫번째 컬럼 Message ID
							MmsLog.info("Debug", "latest id : " + curMessageId);
							ConversationDataHandler.updateConversation(mContext, curMessageId, msgInfo);
						}
					} else {
						addrHmap.put(addrNoHyphen, conMessageDate);//map(해시맵)에 해당 송신자 주소 추가
						//기존 대화가 없으면 새로 write

						MessageInfo msgInfo = MessageDao.cursorToMessageInfo(mContext, cursor);

						long curMessageId = cursor.getLong(0);
						ConversationInfo convInfo = new ConversationInfo(addrNoHyphen, msgInfo.getContactName(), curMessageId, msgInfo);

						long folderType = FolderDataHandler.getFolderType(mContext, cursor);
						convInfo.setRowId(folderType);

						// For an unknown folder type, the title becomes the address with hyphens
						// removed and then reformatted.
						if(folderType == FolderDataHandler.getTypeUnknown()) {
							String displayName = PhoneNumberFormatter.formatNumber(StringUtils.removeHyphens(msgInfo.getAddress()));
							convInfo.setTitle(displayName);
						}

						Uri newUri = ConversationDataHandler.createConversation(mContext, convInfo, IBNConstants.ImportType.USER);

						// With no Uri there is no id, so the block step is skipped for that sender
						// while its map entry stays.
						if (newUri != null)
						{
							long newConversationId = ContentUris.parseId(newUri);

							int importType = cursor.getInt(cursor.getColumnIndexOrThrow("import_type"));
							if (importType == IBNConstants.ImportType.BLOCK.getNumber())
							{
								ConversationDataHandler.blockConversation(mContext, newConversationId);
							}
						}
					}

					// update progress bar
					msg = new Message();
					msg.what = 4098;
					// Position is zero-based, so adding one makes the last row report the full
					// count: 10 rows send 1 through 10.
					msg.arg1 = cursor.getPosition() + 1;

					handler.sendMessage(msg);
				}

				// The cursor is closed before remapping; the catch checks isClosed so that a later
				// failure does not close it twice.
				cursor.close();
				
				remapConversationIds(addrHmap);
			}

			ConversationDataHandler.markAllRead(mContext);

			onSuccess();
		} catch(Exception e) {
			if(cursor != null && !cursor.isClosed())
				cursor.close();

			Logger.reportThrowable(e);

			String errorMsg = Logger.stackTraceToString(e);

			onError(errorMsg);
		}
	}
	
	// Points the messages of each sender at that sender's conversation id.
	private void remapConversationIds(HashMap<String, Long> addrHmap) {
		if(addrHmap == null || addrHmap.isEmpty() || resolver == null || mContext == null) {
			MmsLog.warn("ConversationFolderOrganizer", "remapConversationIdIntoMessage() : invalid param");
			return;
		}
		
		Iterator<Map.Entry<String, Long>> iterator = addrHmap.entrySet().iterator();
		
		while(iterator.hasNext()) {
			Map.Entry<String, Long> pair = iterator.next();
			
			String fromNumberNoHyphen = pair.getKey();
			
			String whereClause = "from_number_no_hyphen=?";
			String args[] = { fromNumberNoHyphen };
			
			ContentValues values = new ContentValues();
			
			// The lookup runs after every conversation exists, giving one lookup and one bulk
			// update per sender.
			long conversationId = ConversationDataHandler.getConversationIdByPhoneNumber(mContext, fromNumberNoHyphen);
			
			values.put("conversation_id", conversationId);
						
			resolver.update(MessagesColumns.CONTENT_URI, values, whereClause, args);
		}		
	}
	
	private void onSuccess() {
		// The stage number 6 equals SyncStage's final stage.
		listener.onComplete(6, null);
	}
	
	private void onError(String error) {
		listener.onFailure(6, error);
	}
}
