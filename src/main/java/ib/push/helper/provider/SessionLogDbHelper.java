/*
 * Defines the session_log schema: one autoincrement-keyed table with columns for connection
 * durations, login and connect state, server and network reachability, reconnect counts, traffic
 * deltas and usage, battery level and a hidden flag. SessionLogProvider opens it as session_log.db
 * at version 10.
 */
package ib.push.helper.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.log.Logger;

public class SessionLogDbHelper extends SQLiteOpenHelper {

	public SessionLogDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}


	@Override
	public void onCreate(SQLiteDatabase database) {
	    Logger.debugCaller("onCreate() : 10");
	    // These column names are the keys callers must use in the ContentValues passed to
	    // SessionLogProvider, because it inserts and updates the values without renaming them.
	    database.execSQL("create table session_log (" +
	    		"_id integer primary key autoincrement, " +
	    		"push_uuid text, " +
	    		"timestamp integer, " +
	    		"connected_duration integer, " +
	    		"disconnected_duration integer, " +
	    		"session_login text, " +
	    		"session_connect text, " +
	    		"ping_interval integer, " +
	    		"action text, " +
	    		"action_bundle text, " +
	    		"account_server text, " +
	    		"ts_server text, " +
	    		"account_reachable integer, " +
	    		"ts_reachable integer, " +
	    		"reconnect_count integer, " +
	    		"current_count integer, " +
	    		"session_closed text, " +
	    		"network_reachable integer, " +
	    		"network_type text, " +

	    		"network_state text, " +
	    		"network_reason text, " +
	    		"network_info text, " +
	    		"network_ip text, " +
	    		"rx_delta integer, " +
	    		"tx_delta integer, " +
	    		"rx_usage integer, " +
	    		"tx_usage integer, " +
	    		"battery_level text, " +
	    		"reserved1 text, " +
	    		"reserved2 text, " +
	    		"reserved3 text, " +
	    		"flag_hidden integer, " +
	    		"date text );");
	}

	/**
	 * Upgrading from any older version discards every logged row with no migration, so raising the
	 * version number to add a column loses the existing log.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Log the version upgrade.
		Logger.debugTagged("com.example.android.pushtest", "PushDBOpenHelper - onUpgrade()");

		// Drop the old table.
		database.execSQL("DROP TABLE IF EXISTS session_log");
		// Create a new one.
		onCreate(database);
	}

}
