/*
 * Serves the session_log table through a ContentProvider at a fixed authority. onCreate opens
 * session_log.db at version 10 through SessionLogDbHelper and keeps that handle for all later
 * calls. Queries register their cursor on the caller's URI. Inserts, updates and deletes notify
 * either that URI or the new row's URI so those cursors reload.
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

public class SessionLogProvider extends ContentProvider {
	private static final String TAG = SessionLogProvider.class.getSimpleName();

	public static final Uri CONTENT_URI = Uri.parse("content://com.example.pushtest.session_log");
	
	private SQLiteDatabase database = null;


	@Override
	public boolean onCreate() {
		Context context = getContext();

		 
		 SessionLogDbHelper helper = new SessionLogDbHelper(context, "session_log.db", null, 10);
	     // A database stored at an older version is emptied by onUpgrade here, before any query or
	     // insert runs.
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
		builder.setTables("session_log");

	    // The URI path is not parsed, so a URI with an appended row id still queries the whole
	    // table unless the selection narrows it.
	    Cursor cursor = builder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
	    cursor.setNotificationUri(getContext().getContentResolver(), uri);
		
		return cursor;
	}

	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId = database.insert("session_log", null, values);
		
		// A failed insert returns -1 from SQLiteDatabase.insert and ends in an SQLException that
		// names the caller's URI.
		if (0 < rowId) {
			Uri insertedUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(insertedUri, null);
			return insertedUri;
		}
		
		throw new SQLException("Fail to insert row into" + uri);
	}

	
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = database.update("session_log", values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
	
	

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = database.delete("session_log", selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
	
}
