/*
 * Stores logger events in the session table of ib_push_log.db through a ContentProvider whose
 * authority is derived from the host app's package name. onCreate opens the database once at
 * version 4 through SessionDbHelper. Queries, inserts, updates and deletes all work on that handle
 * and notify the content resolver so registered cursors reload.
 */
package ib.push.logger.provider;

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

public class IbPushLogProvider extends ContentProvider {
	private static final String TAG = IbPushLogProvider.class.getSimpleName();

	// database handle
	private SQLiteDatabase database = null;


	public static final Uri getContentUri(Context context)
	{
		return Uri.parse("content://" + context.getPackageName() + ".ibpush.log");
	}


	@Override
	public boolean onCreate() {
		Context context = getContext();
	    SessionDbHelper helper = new SessionDbHelper(context, "ib_push_log.db", null, 4);
	    database = helper.getWritableDatabase();
	    if (database == null) {
        	Logger.debugTagged(TAG, "IbPushLogProvider - onCreate() FAIL");
		}

        // A null handle makes onCreate report failure to the system.
        return database != null;
	}


	@Override
	public String getType(Uri uri) {
		return null;
	}


	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
	    builder.setTables("session");
	    // There is no group or having clause, and the caller's selection filters the whole session
	    // table regardless of the URI.
	    Cursor cursor = builder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
	    cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}


	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId = database.insert("session", null, values);
		// With autoincrement, row ids start at 1, and insert returns -1 on error, which ends in an
		// SQLException.
		if (0 < rowId) {
			Uri insertedUri = ContentUris.withAppendedId(getContentUri(getContext()), rowId);
			getContext().getContentResolver().notifyChange(insertedUri, null);
			return insertedUri;
		}
		throw new SQLException("Fail to insert row into " + uri);
	}


	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = database.update("session", values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}


	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = database.delete("session", selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

}
