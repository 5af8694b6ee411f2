/*
 * Content provider that maps URIs under the net.ib.notification.ref authority to SQLite tables and
 * runs insert, bulk insert, query, update and delete on one writable database opened in onCreate.
 * Each call first turns the URI into a numeric match code and picks a table from it; for
 * single-row codes it adds an _id condition taken from the path. Writes to messages first query
 * the affected rows to collect ids and numbers. They then notify observers per row and may push
 * the change to the device SMS store through SmsSyncExecutor; a delete may also ask a service to
 * organize conversations. Other writes notify the plain URI.
 */
package net.ib.notification.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger;
import ib.mn.network.util.SmsUtil;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.utils.StringUtils;
import net.ib.notification.utils.sync.SmsSyncExecutor;

public class MessageBoxProvider extends ContentProvider {
	/**
	 * Match codes come in pairs: the plain path addresses a whole table and the path with # (a
	 * numeric segment) addresses one row, e.g. 26 for messages and 27 for messages/15. Codes 30
	 * and 31 are read-only counts and 32 is the sync table. Unknown paths give NO_MATCH (-1).
	 */
	private static UriMatcher uriMatcher;
	
	static{
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("net.ib.notification.ref", "app_info", 	1);
		uriMatcher.addURI("net.ib.notification.ref", "app_info/#", 2);
		uriMatcher.addURI("net.ib.notification.ref", "sender_info", 	3);
		uriMatcher.addURI("net.ib.notification.ref", "sender_info/#", 4);		
		uriMatcher.addURI("net.ib.notification.ref", "link", 		9);
		uriMatcher.addURI("net.ib.notification.ref", "link/#", 	10);
		
		uriMatcher.addURI("net.ib.notification.ref", "attach", 	22);
		uriMatcher.addURI("net.ib.notification.ref", "netdurumi", 	23);
		uriMatcher.addURI("net.ib.notification.ref", "conversations", 	24);
		uriMatcher.addURI("net.ib.notification.ref", "conversations/#", 	25);
		uriMatcher.addURI("net.ib.notification.ref", "messages", 	26);
		uriMatcher.addURI("net.ib.notification.ref", "messages/#", 	27);
		uriMatcher.addURI("net.ib.notification.ref", "folder_list", 	28);
		uriMatcher.addURI("net.ib.notification.ref", "folder_list/#", 	29);
		
		uriMatcher.addURI("net.ib.notification.ref", "badge_path", 	30);  // 지정 함 폴더 카운트 
		uriMatcher.addURI("net.ib.notification.ref", "badge_path_all", 31);  // 전체 카운트 
		
		// Sms Sync
		uriMatcher.addURI("net.ib.notification.ref", "mms_db_sync", 	32);
	}	
	/**
	 * Opened once in onCreate and shared by every method; volatile so binder threads see the
	 * assigned reference.
	 */
	private volatile SQLiteDatabase database;
	private MessageBoxDatabaseHelper dbHelper;
	

	//  onCreate는 ContentProvider가 처음 생성될 때, 시스템에 의해서 호출된다.
	//	onCreate가 개체의 생성시에 또는 첫번째 접근시에 호출되며 여기서 모든 초기화가 일어난다.
	//	개체의 첫번째 접근과 onCreate()메서드가 호출된 시점 사이에는 시간지연이 있을 수 있다.
	//	최대한 빨리 돌아오도록 main 쓰레드에서 이 메서드를 실행할 때 다른 처리를 하면 안된다.
	@Override
	public boolean onCreate() {
		// database helper object
		dbHelper = new MessageBoxDatabaseHelper(getContext());
		if(dbHelper != null) {
			// Opening the writable database here means schema creation or upgrade runs when the
			// provider is created, before the first call, and an open failure throws out of
			// onCreate.
			database = dbHelper.getWritableDatabase();
		}
		return true;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		ContentResolver resolver = getContext().getContentResolver();		
		int rowCount = 0;
		
		int matchType = uriMatcher.match(uri);
		
		List<Long> list = new ArrayList<Long>();
		ArrayList<String> numbers = new ArrayList<String>();

        switch(matchType){
			case 26: 
			case 27: {
				// Runs the same URI and selection through the content resolver before the delete,
				// because the rows are gone afterwards. It gathers distinct positive real_sms_id
				// values for per-row notification and sync, and distinct sender numbers for the
				// organize step. Columns missing from the result are skipped.
				Cursor c = resolver.query(uri, null, selection, selectionArgs, null);
				if(c != null) {
					for(int i = 0, size = c.getCount(); i < size; i++) {
						c.moveToPosition(i);
						int index = c.getColumnIndex("real_sms_id");
						int numberIndex = c.getColumnIndex("from_number_no_hyphen");
						if(index > -1) {
							long id = c.getLong(index);
							if(id > 0 && !list.contains(id)) {
								list.add(id);
							}
						}
						if (numberIndex > -1) {
                            String number = c.getString(numberIndex);
                            if (!numbers.contains(number)) {
                                numbers.add(number);
                            }
                        }
					}//::~ for
					c.close();
				}// ::~ if
				break;
			}// ::~ case messages: for sync delete target
			
		}// ::~ switch
		
		// Only single-row codes take this branch; withId puts the path id in front of the caller's
		// selection, and it runs after the pre-query so that query still sees the original
		// selection.
		if (matchType == 2 || matchType == 4 || matchType == 10 || matchType == 25 || matchType == 27 || matchType == 29) {
			selection = withId(uri, selection);
		}
		switch(matchType){
			case 1:
			case 2:
				rowCount = database.delete("app_info", selection, selectionArgs);
				break;
			case 3:
			case 4:
				rowCount = database.delete("sender_info", selection, selectionArgs);
				break;
			case 9:
			case 10:
				rowCount = database.delete("link", selection, selectionArgs);
				break;
			case 22:
				rowCount = database.delete("attach", selection, selectionArgs);
				break;
			case 24:
			case 25:
				rowCount = database.delete("conversations", selection, selectionArgs);
				break;
			case 26:
			case 27:
				rowCount = database.delete("messages", selection, selectionArgs);
				break;
			case 28:
			case 29:
				rowCount = database.delete("folder_list", selection, selectionArgs);
				break;
			case 32:
				rowCount = database.delete("mms_db_sync", selection, selectionArgs);
				break;
			// Unmatched URIs and the count-only or netdurumi codes delete nothing and return 0, so
			// no notification or sync follows.
			default:
				rowCount = 0;
				break;
		}
		
		if(rowCount != 0){
			// The init-sync preference is read once here, while the SMS-provider check is made
			// again for each id; both must hold before a row is synced to the device store.
			boolean canDeviceSync = AppPreferences.isInitSyncRef();
			// :: sync 
			if(list.size() > 0) {
				// :: 옵저버
				for(long id : list) {
					// Each collected id gets its own notification on uri + /delete/<id>, e.g.
					// .../messages/delete/15, so observers can tell which SMS row went away. When
					// no id was collected, the plain URI is notified instead.
					resolver.notifyChange(ContentUris.withAppendedId(uri.buildUpon().appendPath("delete").build(), id), null);
					if(canDeviceSync && SmsUtil.isSmsProvider(getContext())) {
						SmsSyncExecutor.getInstance().deleteThread(getContext(), id);
					}
				}
				
			}else{
				// :: 옵저버
				resolver.notifyChange(uri, null);
			}

            // organize conversation
            if (numbers.size() > 0) {
                // The distinct numbers of the deleted messages go to a service in this package.
                // That service is started only when at least one row was deleted and at least one
                // number was read.
                Intent intent = new Intent("net.ib.notification.ORGANIZE_CONVERSATION");
                intent.setPackage(getContext().getPackageName());
                intent.putStringArrayListExtra("extra_number_list", numbers);
                getContext().startService(intent);
            }
		}
		
		return rowCount;
	}
	

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	/**
	 * Builds a where clause from the second path segment. For example, link/7 with selection
	 * visible=1 gives _id=7 AND (visible=1), and an empty selection gives _id=7. The caller's
	 * selection is wrapped in parentheses so an OR inside it cannot escape the id condition.
	 */
	private static String withId(Uri uri, String selection) {
		String where = "_id=" + uri.getPathSegments().get(1);
		return StringUtils.isEmpty(selection) ? where : where + " AND (" + selection + ")";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {		
		int matchType = uriMatcher.match(uri);

        // Only whole-table paths accept inserts; row paths and count paths throw
        // IllegalArgumentException before any database work.
        if (!(matchType == 1 || matchType == 3 ||
                matchType == 9 || matchType == 22 ||
                matchType == 23 || matchType == 26 ||
                matchType == 24 || matchType == 32)) {
            throw new IllegalArgumentException("unknown uri : " + uri);
        }

		ContentResolver resolver = getContext().getContentResolver();		
		String table = null;
		
		switch(matchType){
			case 1: 	table = "app_info"; 	break;
			case 3: 	table = "sender_info";  	break;
			case 9: 	table = "link"; 	break;
			case 22:
                table = "attach";
                break;
			case 23: 	table = "netdurumi"; break;
			case 24: table = "conversations"; 	break;
			case 26: 	table = "messages"; 	break;
			case 32: table = "mms_db_sync"; 	break;
		}
		
		// SQLiteDatabase.insert returns -1 on failure instead of throwing; the returned URI then
		// ends in /-1 and no notification is sent. On success, e.g. id 42 in messages, observers
		// of .../messages/42 are notified.
		long id = database.insert(table, null, values);
        Uri result = ContentUris.withAppendedId(uri, id);
        if(id > -1){
        	// :: 옵저버
            resolver.notifyChange(result, null);
        }
        return result;
	}	
	
	// inserts all rows in a single transaction
	@Override 	
	public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
		// Accepts app_info, sender_info, link, messages, netdurumi and attach; any other code
		// throws before the transaction starts.
		int matchType = uriMatcher.match(uri);

        if (!(matchType == 1 || matchType == 3
                || matchType == 9 || matchType == 26
                || matchType == 23 || matchType == 22)) {
            throw new IllegalArgumentException("unknown uri : " + uri);
        }

		ContentResolver resolver = getContext().getContentResolver();
		int rowCount = 0;
		String table = null;

		switch(matchType){
			case 1: 	table = "app_info"; 	break;
			case 3: 	table = "sender_info";  	break;
			case 9: 	table = "link"; 	break;
			case 22: 	table = "attach"; break;
			case 23: 	table = "netdurumi"; 	break;
			case 26: table = "messages"; 	break;
			case 32: table = "mms_db_sync"; 	break;
		}

		// All rows go in one transaction so they commit together, and rowCount counts the inserts
		// that returned an id. A SQLiteException skips setTransactionSuccessful, so endTransaction
		// rolls back, and the exception is only logged. Rows that fail without throwing are simply
		// not counted.
		try{
			database.beginTransaction();
			for(int i = 0; i < valuesArray.length; i++){
				long id = database.insert(table, null, valuesArray[i]);
		        if(id > -1){
		        	rowCount++;
		        }
			}
			database.setTransactionSuccessful();
        }catch(SQLiteException sqle){
        	Logger.logThrowable(sqle);
        }finally{
        	database.endTransaction();
        }

		// Sends one notification for the whole batch on the table URI, not one per row.
		if(rowCount > 0){
        	// :: 옵저버
            resolver.notifyChange(uri, null);
        }

		return rowCount;
	}	

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Used only for the single-row codes, where appendWhere adds _id=<path id> and the builder
		// ANDs the caller's selection onto it.
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		
		Cursor cursor = null;

		switch (uriMatcher.match(uri)) {
			case 1:
				cursor = database.query("app_info", projection, selection, selectionArgs, null, null, sortOrder);
				break;
	
			case 2:
				builder.setTables("app_info");
				builder.appendWhere("_id=" + uri.getPathSegments().get(1));
				cursor = builder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
				break;
				
			case 3:
				cursor = database.query("sender_info", projection, selection, selectionArgs, null, null, sortOrder);
				break;
	
			case 4:
				builder.setTables("sender_info");
				builder.appendWhere("_id=" + uri.getPathSegments().get(1));
				cursor = builder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
				break;
				
			case 9:
				cursor = database.query("link", projection, selection, selectionArgs, null, null, sortOrder);
				break;
	
			case 10:
				builder.setTables("link");
				builder.appendWhere("_id=" + uri.getPathSegments().get(1));
				cursor = builder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
				break;
	
			case 17:
				cursor = database.rawQuery("SELECT"
						+ " A.*,"
						+ " (SELECT B.origin_msg FROM payment_msg AS B WHERE A._id=B.sender_info_id ORDER BY B.date DESC LIMIT 1) AS origin_msg,"
						+ " (SELECT B.date FROM payment_msg AS B WHERE A._id=B.sender_info_id ORDER BY B.date DESC LIMIT 1) AS date"
						+ " FROM sender_info AS A LEFT JOIN payment_msg AS C ON(A._id=C.sender_info_id)"
						+ " WHERE A.import_type = 2"
							+ " AND (C._id IS NOT NULL OR (C._id IS NULL AND(A.visible_flag=0 OR A.visible_flag=2)))"
						+ " GROUP BY A._id"
						+ " ORDER BY date DESC",
						null
				 );
				break;

			case 22:
				cursor = database.query("attach", projection, selection, selectionArgs, null, null, sortOrder);
				break;
				
			case 23:
				cursor = database.query("netdurumi", projection, selection, selectionArgs, null, null, sortOrder);
				break;
				
			case 24:
				cursor = database.query("conversations",
                        projection, selection, selectionArgs, null, null, sortOrder);
				break;

			case 26:
                cursor = database.query("messages", projection,
                        selection, selectionArgs, null, null, sortOrder);
				break;

			// The messages and folder_list row paths ignore the caller's selection and arguments
			// and select only by the parsed id, bound as an argument.
			case 27:
                long id = ContentUris.parseId(uri);
                cursor = database.query("messages", projection,
                        "_id=?", new String[]{String.valueOf(id)}, null, null,
                        sortOrder);
				break;

			case 28:
                cursor = database.query("folder_list",
                        projection, selection, selectionArgs, null, null, sortOrder);
				break;

			case 29:
                long folderId = ContentUris.parseId(uri);
                cursor = database.query("folder_list", projection,
                        "_id=?", new String[]{String.valueOf(folderId)}, null,
                        null, sortOrder);
				break;

			// Sums unread_count for one folder, skipping conversations whose import type is the
			// BLOCK number. selectionArgs must hold the folder id at index 0, or the call throws.
			// The cursor has one row, and SQLite gives NULL for the sum when no row matches.
			case 30:
                StringBuilder sql_1 = new StringBuilder();
                sql_1.append("SELECT ").append(" SUM(").append("unread_count").append(") ")
                        .append("FROM ").append("conversations").append(" WHERE ")
                        .append("folder_id").append(" = ")
                        .append("?").append(" AND ")
                        .append("thread_import_type")
                        .append(" != ").append(IBNConstants.ImportType.BLOCK.getNumber()).append(" ; ");
                cursor = database.rawQuery(sql_1.toString(), new String[]{selectionArgs[0]});
				break;

			// Same sum over every folder; projection, selection and arguments are ignored.
			case 31:
                StringBuilder sql_2 = new StringBuilder();
                sql_2.append("SELECT ").append(" SUM(").append("unread_count").append(") ")
                        .append("FROM ").append("conversations").append(" WHERE ")
                        .append("thread_import_type").append(" != ")
                        .append(IBNConstants.ImportType.BLOCK.getNumber()).append(" ; ");
                cursor = database.rawQuery(sql_2.toString(), null);
				break;
			case 32:
                cursor = database.query("mms_db_sync", projection,
                        selection, selectionArgs, null, null, sortOrder);
				break;

			// Unknown codes return a null cursor.
			default:
				break;
		}
		
		if(cursor != null){
			// Registering the request URI lets observers reload when the notifyChange calls in
			// insert, update and delete fire for that URI or one below it.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		ContentResolver resolver = getContext().getContentResolver();
		
		int rowCount = 0;
		int type = uriMatcher.match(uri);

		List<Long> list = new ArrayList<Long>();
		
        switch(type){
			case 26: 		
			case 27: {
				// Before updating, reads _id and sms_push_link of the matching rows and keeps each
				// distinct id whose link is empty. Rows with a push link get no per-row
				// notification or device sync.
				Cursor c = resolver.query(uri, new String[]{"_id", "sms_push_link"}, selection, selectionArgs, null);
				if(c != null) {
					for(int i = 0, size = c.getCount(); i < size; i++) {
						c.moveToPosition(i);
						long id = c.getLong(0);
						String link = c.getString(1);
						boolean hasLink = !StringUtils.isEmpty(link);
						if(!list.contains(id) && !hasLink){
							list.add(id);
						}
					}//::~ for
					c.close();
				}// ::~ if
				break;
			}// ::~ case messages: for sync update target
			
			
		}// ::~ switch
		
		// Single-row codes add the path id through withId, and whole-table codes pass the
		// selection through unchanged.
		switch(type){
			case 1:
				rowCount = database.update("app_info", values, selection, selectionArgs);
				break;
			case 2:
				rowCount = database.update("app_info", values, withId(uri, selection), selectionArgs);
				break;
			case 3:
				rowCount = database.update("sender_info", values, selection, selectionArgs);
				break;
			case 4:
				rowCount = database.update("sender_info", values, withId(uri, selection), selectionArgs);
				break;
			case 9:
				rowCount = database.update("link", values, selection, selectionArgs);
				break;
			case 10:
				rowCount = database.update("link", values, withId(uri, selection), selectionArgs);
				break;
			case 22:
				rowCount = database.update("attach", values, selection, selectionArgs);
				break;
			case 23:
				rowCount = database.update("netdurumi", values, selection, selectionArgs);
				break;
			case 24:
				rowCount = database.update("conversations", values, selection, selectionArgs);
				break;
			case 25:
				rowCount = database.update("conversations", values, withId(uri, selection), selectionArgs);
				break;
			case 26:
				rowCount = database.update("messages", values, selection, selectionArgs);
				break;
			case 27:
				rowCount = database.update("messages", values, withId(uri, selection), selectionArgs);
				break;
			case 28:
				rowCount = database.update("folder_list", values, selection, selectionArgs);
				break;
			case 29:
				rowCount = database.update("folder_list", values, withId(uri, selection), selectionArgs);
				break;
			case 32:
				rowCount = database.update("mms_db_sync", values, selection, selectionArgs);
				break;
			default:
				rowCount = 0;
				break;
		}
		
		if(rowCount != 0){
			boolean canDeviceSync = AppPreferences.isInitSyncRef();
			// :: sync 
			if(list.size() > 0) {
				// :: 옵저버
				for(long id : list) {
					// Each kept id is notified on uri + /update/<id> and, when syncing is allowed,
					// sent to SmsSyncExecutor.updateDevice. If no id was kept, for instance
					// because every matched row had a push link, only the plain URI is notified.
					resolver.notifyChange(ContentUris.withAppendedId(uri.buildUpon().appendPath("update").build(), id), null);
					if(canDeviceSync && SmsUtil.isSmsProvider(getContext())) {
						SmsSyncExecutor.getInstance().updateDevice(getContext(), id);
					}
				}
				
			}else{
				// :: 옵저버
				resolver.notifyChange(uri, null);
			}
		}
		
		return rowCount;
	}	


}
