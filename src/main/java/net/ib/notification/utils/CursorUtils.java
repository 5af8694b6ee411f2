/*
 * Reads a named column from the cursor's current row; on failure it logs and returns a default of
 * 0 for ints or "" for strings.
 */
package net.ib.notification.utils;

import android.database.Cursor;

import app.log.Logger;

/**
 * @summary Cursor 관련 기능 구현한 클래스
 */
public class CursorUtils {
    public static int getIntColumn(Cursor cur, String colName) {
        int result = 0;
        // An unknown column name makes getColumnIndexOrThrow throw IllegalArgumentException. That
        // exception and IllegalStateException are logged and the default is returned; any other
        // exception propagates.
        try {
            result = cur.getInt(cur.getColumnIndexOrThrow(colName));
        } catch (IllegalStateException e) {
            Logger.logThrowable(e);
        } catch (IllegalArgumentException e2) {
            Logger.logThrowable(e2);
        }
        return result;
    }

    public static String getStringColumn(Cursor cur, String colName) {
        String result = "";
        try {
            result = cur.getString(cur.getColumnIndexOrThrow(colName));
        } catch (IllegalStateException e) {
            Logger.logThrowable(e);
        } catch (IllegalArgumentException e2) {
            Logger.logThrowable(e2);
        }
        return result;
    }
}
