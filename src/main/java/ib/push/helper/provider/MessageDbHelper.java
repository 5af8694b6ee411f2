/*
 * Creates the SQLite schema for stored push messages: a single messages table keyed by an
 * autoincrement _id, with every other column stored as text.
 */
package ib.push.helper.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MessageDbHelper extends SQLiteOpenHelper {
	protected static final String TAG = MessageDbHelper.class.getSimpleName();


	public MessageDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	
	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL("create table messages (_id integer primary key autoincrement, title text, mop text, text text, key text, attachment text, date text );");
	}
	

	/**
	 * Any version change discards all stored messages, because the table is dropped and rebuilt
	 * empty rather than migrated.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		database.execSQL("DROP TABLE IF EXISTS messages");
		onCreate(database);
	}
	
}
