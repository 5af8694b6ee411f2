package net.ib.notification.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Stand-in for the phone's MMS provider (authority "mms"), which Robolectric doesn't have: the
 * telephony pdu, addr and part tables in SQLite. content://mms/inbox (msg_box 1), mms/sent
 * (msg_box 2), mms/#, mms/#/addr, mms/#/part and mms/part/#. A part without text gets a file
 * (its _data), read and written through openFile on content://mms/part/# as on the phone.
 */
public class DeviceMmsProvider extends ContentProvider {

    private static final int MMS = 1, INBOX = 2, SENT = 3, MMS_ID = 4, ADDR = 5, PARTS = 6, PART = 7;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("mms", null, MMS);
        MATCHER.addURI("mms", "inbox", INBOX);
        MATCHER.addURI("mms", "sent", SENT);
        MATCHER.addURI("mms", "#", MMS_ID);
        MATCHER.addURI("mms", "#/addr", ADDR);
        MATCHER.addURI("mms", "#/part", PARTS);
        MATCHER.addURI("mms", "part/#", PART);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "device_mms.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE pdu (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER,"
                        + " date INTEGER, date_sent INTEGER DEFAULT 0, msg_box INTEGER, read INTEGER DEFAULT 0,"
                        + " m_id TEXT, sub TEXT, sub_cs INTEGER, ct_t TEXT, m_type INTEGER, tr_id TEXT,"
                        + " seen INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE addr (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER,"
                        + " contact_id INTEGER, address TEXT, type INTEGER, charset INTEGER)");
                db.execSQL("CREATE TABLE part (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER,"
                        + " seq INTEGER DEFAULT 0, ct TEXT, name TEXT, chset INTEGER, cd TEXT, fn TEXT,"
                        + " cid TEXT, cl TEXT, ctt_s INTEGER, ctt_t TEXT, _data TEXT, text TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = helper.getReadableDatabase().query(table(uri), projection, where(uri, selection),
                selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        int match = MATCHER.match(uri);
        String table = table(uri);
        if (match == INBOX || match == SENT) {
            row.put("msg_box", match == INBOX ? 1 : 2);
        } else if (match == ADDR) {
            row.put("msg_id", Long.parseLong(uri.getPathSegments().get(0)));
        } else if (match == PARTS) {
            row.put("mid", Long.parseLong(uri.getPathSegments().get(0)));
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        long id = db.insert(table, null, row);
        if (id < 0) {
            return null;
        }
        Uri result = match == PARTS ? ContentUris.withAppendedId(Uri.parse("content://mms/part"), id)
                : match == ADDR ? ContentUris.withAppendedId(uri, id)
                : ContentUris.withAppendedId(Uri.parse("content://mms"), id);
        if (match == PARTS && !row.containsKey("text")) {
            File dir = new File(getContext().getFilesDir(), "mms_parts");
            dir.mkdirs();
            File file = new File(dir, "PART_" + id);
            try {
                file.createNewFile();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            ContentValues data = new ContentValues();
            data.put("_data", file.getAbsolutePath());
            db.update("part", data, "_id = " + id, null);
        }
        getContext().getContentResolver().notifyChange(result, null);
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), where(uri, selection), selectionArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = null;
        if (MATCHER.match(uri) == PART) {
            Cursor c = query(uri, new String[] {"_data"}, null, null, null);
            if (c.moveToFirst()) {
                path = c.getString(0);
            }
            c.close();
        }
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case MMS: case INBOX: case SENT: case MMS_ID: return "pdu";
            case ADDR: return "addr";
            case PARTS: case PART: return "part";
            default: throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    /** The caller's selection narrowed to what the uri names. */
    private static String where(Uri uri, String selection) {
        String scope = null;
        switch (MATCHER.match(uri)) {
            case INBOX: scope = "msg_box = 1"; break;
            case SENT: scope = "msg_box = 2"; break;
            case MMS_ID: case PART: scope = "_id = " + ContentUris.parseId(uri); break;
            case ADDR: scope = "msg_id = " + Long.parseLong(uri.getPathSegments().get(0)); break;
            case PARTS: scope = "mid = " + Long.parseLong(uri.getPathSegments().get(0)); break;
            default: break;
        }
        if (scope == null) {
            return selection;
        }
        return selection == null || selection.isEmpty() ? scope : scope + " AND (" + selection + ")";
    }
}
