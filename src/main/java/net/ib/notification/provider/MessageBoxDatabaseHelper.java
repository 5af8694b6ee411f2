package net.ib.notification.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.ib.mms.util.MmsLog;
import net.ib.notification.R;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.global.AppPreferences;

public class MessageBoxDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Kept from the constructor because onCreate receives only the database, yet
	 * insertDefaultFolders needs resources and preferences.
	 */
	private Context appContext;
	
	/**
	 * package_name is UNIQUE, so a second row for the same package is rejected. Show-on-lock,
	 * sound and vibration default to 1, while deny, noti mode and badge default to 0.
	 */
	private static final String SQL_CREATE_APP_INFO = "CREATE TABLE " + "app_info" + "("
			+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "package_name" + " TEXT NOT NULL UNIQUE, "
			+ "app_access_token" + " BLOB, "
			+ "push_deny" + " INTEGER NOT NULL DEFAULT '0', "
			+ "push_noti_mode" + " INTEGER NOT NULL DEFAULT '0', "
			+ "sound_path" + " TEXT, "
			+ "enable_show_lock" + " INTEGER NOT NULL DEFAULT '1', "
			+ "enable_use_sound" + " INTEGER NOT NULL DEFAULT '1', "
			+ "enable_user_vibration" + " INTEGER NOT NULL DEFAULT '1', "
			+ "enable_use_badge" + " INTEGER NOT NULL DEFAULT '0' )";
	
	/**
	 * Each number is stored as given and in a no-hyphen form. Both columns are indexed in onCreate
	 * and, for files older than version 3, in onUpgrade.
	 */
	private static final String SQL_CREATE_SENDER_INFO = "CREATE TABLE " + "sender_info" + "("
			+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "sender_name" + " TEXT, "
			+ "sender_number" + " TEXT NOT NULL default '', "
			+ "visible_flag" + " NUMBER NOT NULL DEFAULT '0', "
			+ "logo_path" + " TEXT, "
			+ "attribute" + " INTEGER DEFAULT '-1', "
			+ "sender_number_no_hyphen" + " TEXT NOT NULL DEFAULT '', "
			+ "import_type" + " INTEGER NOT NULL DEFAULT '1' )";
	
	/**
	 * link_address is UNIQUE and link_check_result defaults to 2. link_check_timemillies has no
	 * default, so every insert must supply it. Under SQLite's type rules the LONG type name gets
	 * NUMERIC affinity.
	 */
	private static final String SQL_CREATE_LINK = "CREATE TABLE " + "link" + "("
			+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "link_address" + " TEXT NOT NULL UNIQUE, "
			+ "link_check_result" + " INTEGER NOT NULL DEFAULT '2', "
			+ "link_check_timemillies" + " LONG NOT NULL )";

	/**
	 * Rows are looked up by info_msg_id and by origin_image_index, and both get an index in
	 * onCreate only.
	 */
	private static final String SQL_CREATE_ATTACH = "CREATE TABLE " + "attach" + "("
			+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "info_msg_id" + " NUMBER NOT NULL, "
			+ "origin_image_id" + " STRING NOT NULL, "
			+ "origin_image_index" + " NUMBER NOT NULL, "
			+ "mime_type" + " STRING DEFAULT 'image', "
			+ "thumb" + " BLOB)";
	
	/**
	 * One row per sender number string, enforced by UNIQUE. The result string and the last check
	 * time are both required on insert.
	 */
	private static final String SQL_CREATE_NETDURUMI = "CREATE TABLE " + "netdurumi" + "("
			+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "netdurumi_sender_number_string" + " TEXT NOT NULL UNIQUE, "
			+ "netdurumi_result_string" + "  TEXT NOT NULL, "
			+ "netdurumi_last_check_timemillies" + " LONG NOT NULL )";

	/**
	 * Holds a per-thread copy of the latest message's date, text, id and transfer type, plus
	 * unread_count. folder_id defaults to 0 and is indexed.
	 */
	private static final String SQL_CREATE_CONVERSATIONS = "CREATE TABLE " + "conversations" + "("
			+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "child_message_number" + " TEXT NOT NULL DEFAULT '', "
			+ "child_number_no_hyphen" + " TEXT NOT NULL DEFAULT '', "
			+ "image_path" + " TEXT NOT NULL DEFAULT '', "
			+ "thread_import_type" + " INTEGER DEFAULT -1, "
			+ "latest_msg_date" + " INTEGER NOT NULL DEFAULT 0, "
			+ "latest_msg" + " TEXT NOT NULL DEFAULT '', "
			+ "folder_id" + " INTEGER DEFAULT 0, "
			+ "thread_bg_type" + " INTEGER NOT NULL DEFAULT 0, "
			+ "thread_bg" + " TEXT NOT NULL DEFAULT '', "
			+ "thread_display_name" + " TEXT NOT NULL DEFAULT '', "
			+ "latest_message_id" + " INTEGER DEFAULT -1, "
			+ "latest_message_transfer_type" + " INTEGER DEFAULT 0, "
			+ "temporary_message" + " TEXT NOT NULL DEFAULT '', "
			
			+ "unread_count" + " INTEGER DEFAULT 0" + ")";
	
	/**
	 * is_from_web is the last column here. onUpgrade appends it with the same default for files
	 * older than version 3, so fresh and upgraded files match.
	 */
	private static final String SQL_CREATE_MESSAGES = "CREATE TABLE " + "messages" + "("
			+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "date" + " INTEGER NOT NULL DEFAULT 0, "
			+ "reserve_date" + " INTEGER NOT NULL DEFAULT 0, "
			+ "data1" + " TEXT NOT NULL DEFAULT '', "
			+ "data2" + " TEXT NOT NULL DEFAULT '', "
			+ "is_abroad" + " INTEGER NOT NULL DEFAULT 2, "
			+ "origin_msg" + " TEXT NOT NULL DEFAULT '', "
			+ "payment_type" + " INTEGER NOT NULL DEFAULT 0, "
			+ "price" + " TEXT NOT NULL DEFAULT '', "
			+ "read_mark" + " INTEGER NOT NULL DEFAULT 2, "
			+ "real_sms_id" + " INTEGER NOT NULL DEFAULT -1, "
			+ "from_number" + " TEXT NOT NULL DEFAULT '', "
			+ "import_type" + " INTEGER NOT NULL DEFAULT 3, "
			+ "sms_push_link" + " TEXT NOT NULL DEFAULT '', "
			+ "conversation_id" + " INTEGER DEFAULT 0, "
			+ "has_attachment" + " INTEGER DEFAULT 0, "
			+ "transfer_state" + " INTEGER DEFAULT 0, "
			+ "from_number_no_hyphen" + " TEXT NOT NULL DEFAULT '', "
			+ "is_from_web" + " INTEGER DEFAULT 0 " + ")";

	/**
	 * onCreate seeds three rows here with parent_id 0 and order_index 0, 1 and 2.
	 */
	private static final String SQL_CREATE_FOLDER_LIST = "CREATE TABLE " + "folder_list" + "("
			+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "folder_icon_path" + " TEXT NOT NULL DEFAULT '', "
			+ "is_locked" + " INTEGER DEFAULT 0, "
			+ "is_visible" + " INTEGER DEFAULT 1, "
			+ "folder_name" + " TEXT NOT NULL DEFAULT '', "
			+ "notify_type" + " INTEGER DEFAULT 0, "
			+ "notify_enable" + " INTEGER DEFAULT 1, "
			+ "password" + " TEXT NOT NULL DEFAULT '', "
			+ "parent_id" + " INTEGER DEFAULT 0, "
			+ "order_index" + " INTEGER DEFAULT -1 " + ")";
	
	/**
	 * Pairs an mms_db_m_id with a msg_tong_db message id and conversation id. It is created in
	 * onCreate and also in onUpgrade when coming from version 1.
	 */
	private static final String SQL_CREATE_MMS_DB_SYNC = "CREATE TABLE " + "mms_db_sync" + "("
			+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "mms_db_m_id" + " LONG NOT NULL, "
			+ "msg_tong_db_m_id" + " LONG NOT NULL, "
			+ "msg_tong_db_c_id" + " LONG NOT NULL )";

	
	/**
	 * The version 3 passed to super decides when onUpgrade runs, and raising it needs a matching
	 * branch there. The null factory selects the default cursor.
	 */
	public MessageBoxDatabaseHelper(final Context context) {
		super(context, "ibn_provider_ref", null, 3);
		appContext = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// Tables come first because insertDefaultFolders writes into folder_list and the indexes
		// need their tables to exist.
		db.execSQL(SQL_CREATE_APP_INFO);
		db.execSQL(SQL_CREATE_SENDER_INFO);
		db.execSQL(SQL_CREATE_LINK);
		db.execSQL(SQL_CREATE_ATTACH);
		db.execSQL(SQL_CREATE_NETDURUMI);
		db.execSQL(SQL_CREATE_MESSAGES);
		db.execSQL(SQL_CREATE_CONVERSATIONS);
		db.execSQL(SQL_CREATE_FOLDER_LIST);
		db.execSQL(SQL_CREATE_MMS_DB_SYNC);
		
		// SQLiteOpenHelper runs onCreate inside a transaction, so an exception here rolls back the
		// whole creation.
		insertDefaultFolders(appContext, db);
		
		db.execSQL("CREATE INDEX idx_attach_fk ON attach (info_msg_id)");
		db.execSQL("CREATE INDEX idx_attach_index ON attach (origin_image_index)");
		
		db.execSQL("CREATE INDEX idx_message_real_sms_id ON messages (real_sms_id)");
		db.execSQL("CREATE INDEX idx_message_from_number ON messages (from_number)");
		db.execSQL("CREATE INDEX idx_message_from_number_no_hyphen ON messages (from_number_no_hyphen)");
		db.execSQL("CREATE INDEX idx_message_date ON messages (date desc)");
		db.execSQL("CREATE INDEX idx_message_read_mark ON messages (read_mark)");
		db.execSQL("CREATE INDEX idx_message_conversation_id ON messages (conversation_id)");

		db.execSQL("CREATE INDEX idx_conversation_child_number_no_hyphen ON conversations (child_number_no_hyphen)");
		db.execSQL("CREATE INDEX idx_conversation_latest_msg_date ON conversations (latest_msg_date desc)");
		db.execSQL("CREATE INDEX idx_conversation_folder_id ON conversations (folder_id)");
		
		db.execSQL("CREATE INDEX idx_sender_info_sender_number ON sender_info (sender_number)");
		db.execSQL("CREATE INDEX idx_sender_info_sender_number_no_hyphen ON sender_info (sender_number_no_hyphen)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Trace: a version 1 file gets mms_db_sync here and then the block below, while a version
		// 2 file gets only the block below.
		if(1 == oldVersion) {
			db.execSQL(SQL_CREATE_MMS_DB_SYNC);
		}
		if(oldVersion < 3){
			db.execSQL("CREATE INDEX idx_sender_info_sender_number ON sender_info (sender_number)");
			db.execSQL("CREATE INDEX idx_sender_info_sender_number_no_hyphen ON sender_info (sender_number_no_hyphen)");
			
			// Rows that already exist read is_from_web as 0 through the column default.
			db.execSQL("ALTER TABLE messages ADD COLUMN 'is_from_web' INTEGER DEFAULT 0");
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// synchronous 1 is SQLite's NORMAL level. It applies per connection, so it is set on every
		// open, paired with WAL journaling.
		runPragma(db, "PRAGMA synchronous = 1");
		runPragma(db, "PRAGMA journal_mode = WAL");
	}

	private static void runPragma(SQLiteDatabase db, String sql) {
		Cursor cursor = db.rawQuery(sql, null);
		try {
			cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	// Inserts the default info, payment and unknown folders.
	private void insertDefaultFolders(Context context, SQLiteDatabase db) {
		
		// Preferences are initialized first so the mode and enabled lookups below read from them.
		AppPreferences.initPrefs(context);
		
		// If the context or db is null, nothing is inserted and only an error is logged.
		if(null != context && null != db) { 
			
			// Every seeded folder is unlocked, visible, top-level (parent_id 0), with an empty
			// icon path and password. Only name, order_index and notify settings differ between
			// them.
			ContentValues row = new ContentValues();
			row.put("is_locked", 0);
			row.put("folder_icon_path", "");
			row.put("is_visible", 1);
			row.put("folder_name", context.getString(R.string.alram_info));
			row.put("password", "");
			row.put("order_index", 0);
			row.put("parent_id", 0);
			// notify_type copies the stored mode for the INFO list type, and notify_enable turns
			// its boolean into 1 or 0.
			row.put("notify_type", AppPreferences.getListTypeMode(IBNConstants.ListType.INFO));
			if(AppPreferences.isListTypeEnabled((IBNConstants.ListType.INFO))) {
				row.put("notify_enable", 1);
			} else {
				row.put("notify_enable", 0);
			}
			// insert returns the new row id, or -1 on failure, and that value is logged. The empty
			// null-column hack never matters because the row is never empty.
			MmsLog.info("MessageBoxProvider", "result : " + db.insert("folder_list", "", row));

			// Second folder: PAYMENT settings with order_index 1.
			row = new ContentValues();
			row.put("is_locked", 0);
			row.put("folder_icon_path", "");
			row.put("is_visible", 1);
			row.put("folder_name", context.getString(R.string.alram_credit));
			row.put("password", "");
			row.put("order_index", 1);
			row.put("parent_id", 0);
			row.put("notify_type", AppPreferences.getListTypeMode(IBNConstants.ListType.PAYMENT));
			if(AppPreferences.isListTypeEnabled((IBNConstants.ListType.PAYMENT))) {
				row.put("notify_enable", 1);
			} else {
				row.put("notify_enable", 0);
			}
			MmsLog.info("MessageBoxProvider", "result : " + db.insert("folder_list", "", row));
			
			// Third folder: UNKNOWN settings with order_index 2.
			row = new ContentValues();
			row.put("is_locked", 0);
			row.put("folder_icon_path", "");
			row.put("is_visible", 1);
			row.put("folder_name", context.getString(R.string.alram_unknown));
			row.put("password", "");
			row.put("order_index", 2);
			row.put("parent_id", 0);
			row.put("notify_type", AppPreferences.getListTypeMode(IBNConstants.ListType.UNKNOWN));
			if(AppPreferences.isListTypeEnabled((IBNConstants.ListType.UNKNOWN))) {
				row.put("notify_enable", 1);
			} else {
				row.put("notify_enable", 0);
			}
			MmsLog.info("MessageBoxProvider", "result : " + db.insert("folder_list", "", row));
			MmsLog.verbose("MessageBoxProvider", "completed");
	
		} else {
			MmsLog.error("MessageBoxProvider", "insertDefaultFolder() : nullpointerException");
		}
	}
}
