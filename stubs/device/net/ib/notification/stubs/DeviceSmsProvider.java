package net.ib.notification.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stand-in for the phone's SMS provider (authority "sms"), which Robolectric doesn't have: the
 * telephony sms table in SQLite. content://sms, sms/inbox (type 1), sms/sent (type 2), sms/#,
 * sms/conversations (one row per thread: thread_id, msg_count, snippet) and sms/conversations/#
 * (the messages of one thread). An insert joins the thread of its address, as the phone does.
 */
public class DeviceSmsProvider extends ContentProvider {

    private static final int SMS = 1, INBOX = 2, SENT = 3, SMS_ID = 4, CONVERSATIONS = 5, CONVERSATION = 6;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("sms", null, SMS);
        MATCHER.addURI("sms", "inbox", INBOX);
        MATCHER.addURI("sms", "sent", SENT);
        MATCHER.addURI("sms", "#", SMS_ID);
        MATCHER.addURI("sms", "conversations", CONVERSATIONS);
        MATCHER.addURI("sms", "conversations/#", CONVERSATION);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "device_sms.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT UNIQUE)");
                db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER,"
                        + " address TEXT, person INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0,"
                        + " protocol INTEGER, read INTEGER DEFAULT 0, status INTEGER DEFAULT -1,"
                        + " type INTEGER, reply_path_present INTEGER, subject TEXT, body TEXT,"
                        + " service_center TEXT, locked INTEGER DEFAULT 0, error_code INTEGER DEFAULT 0,"
                        + " seen INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c;
        if (MATCHER.match(uri) == CONVERSATIONS) {
            c = db.rawQuery("SELECT thread_id, COUNT(*) AS msg_count,"
                    + " (SELECT body FROM sms AS s WHERE s.thread_id = sms.thread_id ORDER BY date DESC LIMIT 1) AS snippet"
                    + " FROM sms GROUP BY thread_id", null);
        } else {
            c = db.query("sms", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
        }
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        int match = MATCHER.match(uri);
        if (!row.containsKey("type") && (match == INBOX || match == SENT)) {
            row.put("type", match == INBOX ? 1 : 2);
        }
        if (!row.containsKey("date")) {
            row.put("date", System.currentTimeMillis());
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!row.containsKey("thread_id")) {
            row.put("thread_id", threadId(db, row.getAsString("address")));
        }
        long id = db.insert("sms", null, row);
        if (id < 0) {
            return null;
        }
        Uri result = ContentUris.withAppendedId(Uri.parse("content://sms"), id);
        getContext().getContentResolver().notifyChange(result, null);
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update("sms", values, where(uri, selection), selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete("sms", where(uri, selection), selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** The caller's selection narrowed to what the uri names. */
    private static String where(Uri uri, String selection) {
        String scope;
        switch (MATCHER.match(uri)) {
            case INBOX: scope = "type = 1"; break;
            case SENT: scope = "type = 2"; break;
            case SMS_ID: scope = "_id = " + ContentUris.parseId(uri); break;
            case CONVERSATION: scope = "thread_id = " + ContentUris.parseId(uri); break;
            case SMS: scope = null; break;
            default: throw new IllegalArgumentException("Unknown URL " + uri);
        }
        if (scope == null) {
            return selection;
        }
        return selection == null || selection.isEmpty() ? scope : scope + " AND (" + selection + ")";
    }

    private static long threadId(SQLiteDatabase db, String address) {
        String key = address == null ? "" : address.replaceAll("[^0-9+]", "");
        Cursor c = db.query("threads", new String[] {"_id"}, "address = ?", new String[] {key}, null, null, null);
        try {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {
            c.close();
        }
        ContentValues thread = new ContentValues();
        thread.put("address", key);
        return db.insert("threads", null, thread);
    }
}
