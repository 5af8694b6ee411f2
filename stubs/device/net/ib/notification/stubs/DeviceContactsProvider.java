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
 * Stand-in for the phone's contacts provider (authority "com.android.contacts"), which
 * Robolectric doesn't have: the data rows (with the contact's display_name and photo_id beside
 * them, as the provider's views give them) and the groups in SQLite. data, data/phones (phone
 * rows: data1 number, data2 type, data4 normalized number), groups and contacts/#/photo (data15
 * of the contact's photo row). Rows are added with insert on data, data/phones or groups.
 */
public class DeviceContactsProvider extends ContentProvider {

    static final String PHONE = "vnd.android.cursor.item/phone_v2";
    static final String PHOTO = "vnd.android.cursor.item/photo";

    private static final int DATA = 1, PHONES = 2, GROUPS = 3, CONTACT_PHOTO = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("com.android.contacts", "data", DATA);
        MATCHER.addURI("com.android.contacts", "data/phones", PHONES);
        MATCHER.addURI("com.android.contacts", "groups", GROUPS);
        MATCHER.addURI("com.android.contacts", "contacts/#/photo", CONTACT_PHOTO);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "device_contacts.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                        + " raw_contact_id INTEGER, mimetype TEXT, display_name TEXT, photo_id INTEGER DEFAULT 0,"
                        + " lookup TEXT, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data15 BLOB)");
                db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                        + " account_name TEXT, account_type TEXT, deleted INTEGER DEFAULT 0,"
                        + " group_visible INTEGER DEFAULT 1)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = "data";
        String scope = null;
        String[] args = selectionArgs;
        switch (MATCHER.match(uri)) {
            case PHONES:
                scope = "mimetype = '" + PHONE + "'";
                break;
            case GROUPS:
                table = "groups";
                break;
            case CONTACT_PHOTO:
                scope = "mimetype = '" + PHOTO + "' AND contact_id = " + Long.parseLong(uri.getPathSegments().get(1));
                break;
            case DATA:
                break;
            default:
                return null;
        }
        String where = scope == null ? selection
                : selection == null || selection.isEmpty() ? scope : scope + " AND (" + selection + ")";
        Cursor c = helper.getReadableDatabase().query(table, projection, where, args, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        ContentValues row = new ContentValues(values);
        if (match == PHONES && !row.containsKey("mimetype")) {
            row.put("mimetype", PHONE);
        }
        long id = helper.getWritableDatabase().insert(match == GROUPS ? "groups" : "data", null, row);
        if (id < 0) {
            return null;
        }
        Uri result = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(MATCHER.match(uri) == GROUPS ? "groups" : "data", values,
                selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(MATCHER.match(uri) == GROUPS ? "groups" : "data",
                selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
