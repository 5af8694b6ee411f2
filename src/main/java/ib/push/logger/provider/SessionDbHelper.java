/*
 * Defines the session table that IbPushLogProvider stores logger events in. It has text columns
 * for the JSON snapshots and action details, and integer columns for version_code and timestamp.
 */
package ib.push.logger.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.log.Logger;

public class SessionDbHelper extends SQLiteOpenHelper {

	public SessionDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
	    Logger.debugCaller("onCreate() : 4");

	    // Column names match the bundle keys that PushLogger builds, so a bundle's entries can be
	    // copied into ContentValues by key.
	    database.execSQL("create table session (_id integer primary key autoincrement, network text, phone_state text, lib_info text, ts_info text, push_uuid text, action text, message text, version_name text, version_code integer, timestamp integer );");

	}

	/**
	 * Any version change drops every logged event and recreates the table empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Log the version upgrade.
		Logger.debugTagged("com.example.android.pushtest", "PushDBOpenHelper - onUpgrade()");

		// Drop the old table.
		database.execSQL("DROP TABLE IF EXISTS session");
		// Create a new one.
		onCreate(database);
	}

}
