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
 * Stand-in for the phone's APN table (content://telephony/carriers), which Robolectric doesn't
 * have: the carriers rows in SQLite (name, numeric, mcc, mnc, apn, type, mmsc, mmsproxy, mmsport,
 * current). carriers/current gives the rows marked current = 1.
 */
public class DeviceCarriersProvider extends ContentProvider {

    private static final int CARRIERS = 1, CURRENT = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("telephony", "carriers", CARRIERS);
        MATCHER.addURI("telephony", "carriers/current", CURRENT);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "device_carriers.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE carriers (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                        + " numeric TEXT, mcc TEXT, mnc TEXT, apn TEXT, type TEXT, mmsc TEXT, mmsproxy TEXT,"
                        + " mmsport TEXT, current INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (MATCHER.match(uri) == CURRENT) {
            selection = selection == null || selection.isEmpty() ? "current = 1" : "current = 1 AND (" + selection + ")";
        }
        return helper.getReadableDatabase().query("carriers", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert("carriers", null, values);
        return id < 0 ? null : ContentUris.withAppendedId(Uri.parse("content://telephony/carriers"), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update("carriers", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete("carriers", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
