/*
 * Exposes the messages table through a ContentProvider at a fixed authority. onCreate opens the
 * database once through MessageDbHelper at schema version 1 and keeps the handle in a field that
 * every later call uses. Each read returns a cursor registered on the caller's URI, and each write
 * sends a change notification so such cursors can reload.
 */
package ib.push.helper.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import app.log.Logger;

public class PushMessageProvider extends ContentProvider {
	private static final String TAG = PushMessageProvider.class.getSimpleName();

	public static final Uri CONTENT_URI = Uri.parse("content://com.example.pushtest.push_message");
	
	private SQLiteDatabase database = null;


	@Override
	public boolean onCreate() {
		Context context = getContext();
		
		MessageDbHelper helper = new MessageDbHelper(context, "push_message.db", null, 1);
	    // Opening a writable database here runs MessageDbHelper.onCreate on first use, or its
	    // onUpgrade, which empties the table, when the stored version is older than 1.
	    database = helper.getWritableDatabase();
	    
		if (database == null) {
        	Logger.debugTagged(TAG, "PushDBProvider - onCreate() FAIL");
		}

        return (database == null)? false : true;
	}
	
	
	@Override
	public String getType(Uri uri) {
		return null;
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
	    
		builder.setTables("messages");

	    // The URI only sets the notification target; the caller's selection is applied to the
	    // whole messages table, with no grouping or having clause.
	    Cursor cursor = builder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
	    cursor.setNotificationUri(getContext().getContentResolver(), uri);
		
		return cursor;
	}

	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId = database.insert("messages", null, values);
		
		// SQLiteDatabase.insert returns -1 on failure and autoincrement ids start at 1, so a new
		// row 5 yields CONTENT_URI with /5 appended.
		if (0 < rowId) {
			Uri insertedUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(insertedUri, null);
			return insertedUri;
		}
		
		throw new SQLException("Fail to insert row into" + uri);
	}

	
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = database.update("messages", values, selection, selectionArgs);
		Logger.debugTagged(TAG, "PushDBProvider - update() count: "+count);
		// The notification is sent even when no row matched and count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
	

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = database.delete("messages", selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

}
