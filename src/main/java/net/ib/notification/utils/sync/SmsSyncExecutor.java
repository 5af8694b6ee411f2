package net.ib.notification.utils.sync;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;

import app.log.Logger;
import ib.mn.network.util.SmsUtil;
import ib.push.sms.SmsInjector;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.provider.MessagesColumns;

/**
 * 디바이스에 단일 메시지 동기화 제어
 */
public class SmsSyncExecutor extends ThreadPoolExecutor {
	
	private static SmsSyncExecutor instance = null;
	
	/**
	 * The instance is created on the first call; that check is not synchronized.
	 */
	public static SmsSyncExecutor getInstance() {
		if(instance == null){
			// One core thread, one maximum thread and an unbounded queue mean tasks run one at a
			// time in submission order, so update and delete tasks never overlap.
			instance = new SmsSyncExecutor(1, 1 , 0, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>());
		}
		return instance;
	}

	private SmsSyncExecutor(int corePoolSize, 
			int maximumPoolSize, 
			long keepAliveTime,
	        TimeUnit unit,
	        BlockingQueue<Runnable> workQueue) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
	}

    /**
     * Sync a stored message record to the device sms provider.
     */
    public void updateDevice(Context context, long messageId) {
    	
    	// Nothing is queued when SmsUtil.isSmsProvider is false.
    	if (!SmsUtil.isSmsProvider(context)) {
    		Logger.errorCaller("[IBN]Sync2Device.update2Device() - Uncommon uri don't need to sync. End with no work.");
    		return;
    	}

    	// messageId is a row id in MessagesColumns.CONTENT_URI; UpdateTask appends it to that URI.
    	this.execute(new UpdateTask(this, messageId, context));
    }

	/**
	 * return system sms id of the row, injecting the message into the sms provider if it has none.
	 * @return sms record system id, -1 if injection failed.
	 */
	public long syncCursorRow(Context context, Cursor cursor) {
		long retSmsId = -1L;
		// The cursor must be positioned on a row with real_sms_id, from_number, origin_msg and
		// date; a missing column throws. real_sms_id <= 0 means the message is not yet in the
		// provider.
		long nSmsId = cursor.getLong(cursor.getColumnIndexOrThrow("real_sms_id"));

		if (nSmsId <= 0L) {
			String strFromNumber = cursor.getString(cursor.getColumnIndexOrThrow("from_number"));
			String strOriginMsg = cursor.getString(cursor.getColumnIndexOrThrow("origin_msg"));
			long nDate = cursor.getLong(cursor.getColumnIndexOrThrow("date"));

			// A direct insert yields {id, -1}, so only real_sms_id is written. The fallback lookup
			// yields {id, providerDate}, so date is written as well. null leaves -1 as the result.
			long[] injectResult = injectMessage(context, strFromNumber, strOriginMsg, nDate, true);
			if (injectResult != null) {
				retSmsId = injectResult[0];
				updateSmsRecord(context, cursor, retSmsId, injectResult[1]);
			}
		}else{
			retSmsId = nSmsId;
			Logger.warnCaller("Already exist message in sms db. End with no work.");
		}
		
		return retSmsId;
	}

	/**
	 * id 와 date를 포함한 결과 
	 */
	private long[] findSmsId(Context context, String message) {
		long[] outValue = null;;
		
		// Below API 19 this always returns null.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Logger.errorCaller("[IBN] Sync2Device.findSmsId() - Unsupported os version . End with no work.");
			return outValue;
		}
		
		String strSmsUri = SmsUtil.getSmsUri(context);
		if (strSmsUri == null) {
			Logger.errorCaller("[IBN] Sync2Device.findSmsId() - SMS uri is null. End with no work.");
			return outValue;
		}
		
		// Only the single newest row, by the provider id column, is examined.
		Cursor cursor = context.getContentResolver().query(Uri.parse(strSmsUri), 
																	null, 
																	null, 
																	null, 
																	SmsUtil.getIdColumn(context) + " DESC limit 1");

		if (cursor == null ){ return outValue; }

		try {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				try {
					String strBody = cursor.getString(cursor.getColumnIndexOrThrow(SmsUtil.getBodyColumn(context)));
					// message must be non-null. Only an exact body match counts; otherwise
					// null is returned.
					if (message.equals(strBody)) {
						long nId = cursor.getLong(cursor.getColumnIndexOrThrow(SmsUtil.getIdColumn(context)));
						long nDate = cursor.getLong(cursor.getColumnIndexOrThrow(SmsUtil.getDateColumn(context)));
						Logger.infoAll("[IBN]Sync2Device.findSmsId() - Find It!! id = ", nId, " / date = ", nDate );
						outValue =  new long[]{nId, nDate};
					}
				} catch (SQLiteException e) {
					Logger.logThrowable(e);
				}
			}
		} finally {
			cursor.close();
		}
		
		return outValue;
	}

    /**
     * Delete a message from the sms provider and refresh its conversation.
     */
    public void deleteThread(Context context, long smsId){
    	// smsId is matched against the provider's _id, so it identifies one message, not a
    	// thread. Nothing is queued when the provider check fails or the URI is null.
    	if (!SmsUtil.isSmsProvider(context)) {
    		Logger.errorCaller("Uncommon uri don't need to sync. End with no work.");
    		return;
    	}
    	
    	String strSmsUri = SmsUtil.getSmsUri(context);
    	if (strSmsUri == null) {
    		Logger.errorCaller("SMS uri is null. End with no work.");
    		return;
    	}
    	
    	this.execute(new DeleteTask(this, smsId, context));
    }

	/**
	 * find thread id of the sms message with given id
	 * @return thread id, -1 if not found
	 */
	final int findThreadId(Context context, Uri uri, String messageId) {
		// Returns the thread_id of the first row with the given _id, or -1 when the cursor is null
		// or empty.
		int nThreadId = -1;
		int retValue;
		Cursor cursor = context.getContentResolver().query(uri, 
																	null, 
																	"_id=?",
																	new String[] { messageId }, 
																	null);

		if (cursor == null) {
			return nThreadId;
		}

		try {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				nThreadId = cursor.getInt(cursor.getColumnIndexOrThrow("thread_id"));
				retValue = nThreadId;
			} else {
				retValue = nThreadId;
			}
		} finally {
			cursor.close();
		}
		
		return retValue;
	}

	/**
	 * update conversation with its latest row, or delete it if the thread has no message
	 */
	final void updateConversation(Context context, Uri uri, String threadId) {
		Cursor cursor = context.getContentResolver().query(uri, 
				null, 
				"thread_id=?", 
				new String[] { threadId }, 
				"date DESC");

		// With no messages left in the thread, the conversation entry itself is deleted.
		if (cursor == null || cursor.getCount() < 1) {
			context.getContentResolver().delete(Uri.parse("content://sms/conversations/" + threadId), null, null);
			if (cursor != null) {
				cursor.close();
			}
			return;
		}

		try {
			cursor.moveToFirst();
			// Copies every column of the thread's newest row (ordered by date DESC) as strings.
			ContentValues values = new ContentValues();
			int i = 0;
			String[] columnNames = cursor.getColumnNames();
			int columnCount = columnNames.length;
			while (i < columnCount) {
				String columnName = columnNames[i];
				// _id is skipped so the update does not change any row's key.
				if (!columnName.equals("_id")) {
					try {
						values.put(columnName, cursor.getString(cursor.getColumnIndexOrThrow(columnName)));
					} catch (SQLiteException e) {
						Logger.logThrowable(e);
					}
				}
				i+= 1;
			}

			Uri conversationUri = Uri.parse("content://sms/conversations/" + threadId);
			Cursor conversationCursor = context.getContentResolver().query(conversationUri, null, null, null, "_id DESC");
			conversationCursor.moveToFirst();
			long LatestSystemSmsId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
			try {
				// The update targets the same row the values were copied from.
				context.getContentResolver().update(Uri.parse("content://sms/conversations/" + threadId),
						values,
						"_id=?",
						new String[] { String.valueOf(LatestSystemSmsId) });
			} catch (Exception e) {
				Logger.reportThrowable(e);
			}

			conversationCursor.close();

		} finally {
			cursor.close();
		}
	}

	/**
	 * Update sms message record
	 */
	private void updateSmsRecord(Context context, Cursor cursor, long smsId, long date) {
		// The app's row is identified by the cursor's _id. The date column is overwritten only when
		// date > 0, that is, only after a fallback lookup.
		long nPkeyid = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		ContentValues values = new ContentValues();
		values.put("real_sms_id", Long.valueOf(smsId));
		if (date > 0L) {
			values.put("date", Long.valueOf(date));
		}
		try {
			context.getContentResolver().update(MessagesColumns.CONTENT_URI, 
					values, 
					"_id=?",
					new String[] { String.valueOf(nPkeyid) });
		} catch (IllegalStateException e) {
			Logger.logThrowable(e);
		}
	}

	/**
	 * return long[] { id, date }
	 */
	public long[] injectMessage(Context context, String from, String body, long date, boolean isSent) {
		// {-1, -1} is the default; after a successful direct insert the date slot stays -1.
		long[] outValue = new long[]{ -1L, -1L };
		
		String strSmsUri = SmsUtil.getSmsUri(context);

		if (strSmsUri == null) {
			Logger.errorCaller("[IBN] Sync2Device.injectMessage() - SMS uri is null. End with no work.");
			return null;
		}
		
		try {
			ContentValues smsValues = SmsInjector.buildSmsValues(context, from, body, date, true, isSent);
			Uri returnUri = context.getContentResolver().insert(Uri.parse(strSmsUri),smsValues);
			if(returnUri != null){
				outValue[0] = ContentUris.parseId(returnUri);
			}
		}catch(SQLiteException e){
			Logger.logThrowable(e);
		}

		// A null URI from insert, an id <= 0, or a SQLiteException falls back to the newest
		// provider row with the same body. The result may then be null.
		if(outValue[0] <= 0L){
			outValue = findSmsId(context, body);
		}

		if(outValue == null){
			Logger.errorCaller("Fail to Injection.");
		}else{
			Logger.debugAll("Success to Injection. sms id = ", outValue[0], " / dateIfNeed = ", outValue[1]);
		}

		return outValue;
	}


    /**
     * Update sms received message
     *
     * @return updated row count, -1 if not updated
     */
    final int updateReadMark(Context context, long smsId) {
    	// Sets read = 1 on the row with smsId. Returns the changed row count (0 if no row
    	// matched), or -1 when the URI is null or the update throws.
    	int nRet = -1;
    	
    	String strSmsUri = SmsUtil.getSmsUri(context);
		if (strSmsUri == null) {
			Logger.errorCaller("[IBN] Sync2Device.updateSMSReadMark() - SMS uri is null. End with no work.");
			return nRet;
		}
    	
        ContentValues updateValues = new ContentValues();
        updateValues.put("read", Integer.valueOf(1));

        StringBuilder sb = new StringBuilder();
        sb.append(SmsUtil.getIdColumn(context)).append("=?");
        try {
            nRet = context.getContentResolver().update(Uri.parse(strSmsUri),
                    updateValues,
                    sb.toString(),
                    new String[] { String.valueOf(smsId) });
        } catch (IllegalStateException e) {
            Logger.logThrowable(e);
        }catch(Exception e){
        	Logger.reportThrowable(e);
        }
        return nRet;
    }


    final TransferType getTransferType(Cursor cursor) {
    	// Maps the stored transfer_state integer through TransferType.get.
    	return TransferType.get(cursor.getInt(cursor.getColumnIndexOrThrow("transfer_state")));
    }

}
