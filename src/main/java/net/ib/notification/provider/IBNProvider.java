/*
 * Exposes the app's SQLite tables and several derived sender lists through content URIs. Every
 * operation first turns the URI into a numeric code with the static UriMatcher, then a switch
 * picks the table or SQL. Item URIs (even codes 2 to 10) also restrict the statement to the id in
 * the second path segment. All calls share one writable database opened in onCreate. After a write
 * that changes rows, the provider notifies listeners of the affected URIs and of the list URIs
 * built on that table, so registered cursors reload. Codes 11 to 17 and 19 to 21 are served only
 * by query; the write methods have no case for them.
 */
package net.ib.notification.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import app.log.Logger;
import net.ib.notification.constant.IBNConstants.ImportType;

/**
 * Every operation goes through one shared SQLiteDatabase opened in onCreate and the static
 * UriMatcher filled once when the class loads.
 */
@Deprecated
public class IBNProvider extends ContentProvider {
    /**
     * URI 매처
     */
    protected static UriMatcher uriMatcher;

    /**
     * Writable handle opened once in onCreate and used directly by every query and write below.
     */
    protected SQLiteDatabase database;

    protected ProviderDatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new ProviderDatabaseHelper(getContext());

        if (dbHelper != null) {
            // Opening here means client calls reuse one handle. The work runs on the main thread
            // during provider start-up, and true is returned so the system treats the provider as
            // ready.
            database = dbHelper.getWritableDatabase();
        }

        return true;

    }

    /**
     * Deletes from the table chosen by the URI code and returns the number of rows removed. Codes
     * without a case, including the list and count codes, delete nothing and return 0. For an item
     * URI, info_msg/42 with selection "read_mark=1" deletes where "read_mark=1 AND _id=42".
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        ContentResolver resolver = getContext().getContentResolver();
        final int match = uriMatcher.match(uri);

        // Collection and item codes share a branch; an item URI adds its id to the selection.
        if (match == 2 || match == 4 || match == 6 || match == 8 || match == 10) {
            selection = withId(uri, selection);
        }
        switch (match) {
            case 1 :
            case 2 :
                count = database.delete("app_info", selection, selectionArgs);
                break;

            case 3 :
            case 4 :
                count = database.delete("sender_info", selection, selectionArgs);
                break;

            case 5 :
            case 6 :
                count = database.delete("payment_msg", selection, selectionArgs);
                break;

            case 7 :
            case 8 :
                count = database.delete("info_msg", selection, selectionArgs);
                break;

            case 9 :
            case 10 :
                count = database.delete("link", selection, selectionArgs);
                break;

            case 18 :
                count = database.delete("injection_mapping_table", selection, selectionArgs);
                break;

            case 22 :
                count = database.delete("attach", selection, selectionArgs);
                break;
        }

        // Listeners hear nothing unless rows were really removed. A payment_msg collection delete
        // (code 5) also refreshes the payment list, and an info_msg collection delete (code 7)
        // refreshes the unknown and three info lists; item deletes notify only their own URI.
        if (count > 0) {
            resolver.notifyChange(uri, null);

            if (match == 5) {
                resolver.notifyChange(PaymentUi.CONTENT_URI, null);
            } else if (match == 7) {
                resolver.notifyChange(UnknownListUi.CONTENT_URI, null);
                resolver.notifyChange(InfolistUi.CONTENT_URI, null);
                resolver.notifyChange(InfolistUiUserType.CONTENT_URI, null);
                resolver.notifyChange(InfolistUiServerType.CONTENT_URI, null);
            }
        }

        return count;
    }

    /**
     * No MIME type is reported for any URI.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Inserts one row into the table of a collection code and returns the request URI with the new
     * row id appended. Item, list and count codes are rejected with IllegalArgumentException
     * before the database is touched.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final int match = uriMatcher.match(uri);

        // The accepted codes are exactly the eight handled by the switch below, so tableName is
        // always set by the time insert runs.
        if (match != 1
            && match != 3
            && match != 5
            && match != 7
            && match != 9
            && match != 18
            && match != 22
            && match != 23) {

            throw new IllegalArgumentException("unknown uri : " + uri);
        }

        ContentResolver resolver = getContext().getContentResolver();

        String tableName = null;

        switch (match) {
            case 1 :
                tableName = "app_info";
                break;

            case 3 :
                tableName = "sender_info";
                break;

            case 5 :
                tableName = "payment_msg";
                break;

            case 7 :
                tableName = "info_msg";
                break;

            case 9 :
                tableName = "link";
                break;

            case 18 :
                tableName = "injection_mapping_table";
                break;

            case 22 :
                tableName = "attach";
                break;

            case 23 :
                tableName = "netdurumi";
                break;
        }

        // SQLiteDatabase.insert reports failure by returning -1 instead of throwing; the returned
        // URI then ends in -1 and no notification is sent.
        long row = database.insert(tableName, null, values);

        Uri rowUri = ContentUris.withAppendedId(uri, row);

        if (row > -1) {
            resolver.notifyChange(rowUri, null);

            // Payment inserts also refresh the payment list, while both info_msg (7) and
            // sender_info (3) inserts refresh the unknown list and the three info lists.
            if (match == 5) {
                resolver.notifyChange(PaymentUi.CONTENT_URI, null);
            } else if (match == 7 ||
                       match == 3) {
                resolver.notifyChange(UnknownListUi.CONTENT_URI, null);
                resolver.notifyChange(InfolistUi.CONTENT_URI, null);
                resolver.notifyChange(InfolistUiUserType.CONTENT_URI, null);
                resolver.notifyChange(InfolistUiServerType.CONTENT_URI, null);
            }
        }

        return rowUri;
    }

    /**
     * Inserts every row in one transaction and returns how many inserts succeeded. Only the
     * collection codes 1, 3, 5, 7 and 9 are accepted; the codes 18, 22 and 23 that insert() takes
     * throw IllegalArgumentException here.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int result = 0;

        final int match = uriMatcher.match(uri);

        if (match != 1
            && match != 3
            && match != 5
            && match != 7
            && match != 9) {
            throw new IllegalArgumentException("unknown uri : " + uri);
        }

        ContentResolver resolver = getContext().getContentResolver();

        String tableName = null;

        switch (match) {
            case 1 :
                tableName = "app_info";
                break;

            case 3 :
                tableName = "sender_info";
                break;

            case 5 :
                tableName = "payment_msg";
                break;

            case 7 :
                tableName = "info_msg";
                break;

            case 9 :
                tableName = "link";
                break;
        }

        /*
         *  insert를 batch로 수행한다.
         */
        try {
            // One transaction turns the batch into a single commit. A row whose insert returns -1
            // is not counted but does not undo the others. A SQLiteException is logged, and since
            // setTransactionSuccessful was never reached, endTransaction rolls the whole batch
            // back.
            database.beginTransaction();

            for (int i = 0; i < values.length; ++i) {
                long rowId = database.insert(tableName, null, values[i]);

                if (rowId > -1) {
                    result++;
                }
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            Logger.reportThrowable(e);
        } finally {
            database.endTransaction();
        }

        // An empty array, or one where no insert succeeded, sends nothing. The request URI itself
        // is not notified: payment and info batches notify their table URIs plus list URIs, sender
        // batches notify list URIs, and app_info and link batches notify nothing.
        if (result > 0) {

            if (match == 5) {
                resolver.notifyChange(PaymentUi.CONTENT_URI, null);
                resolver.notifyChange(PaymentMsg.CONTENT_URI, null);
            } else if (match == 7) {
                resolver.notifyChange(UnknownListUi.CONTENT_URI, null);
                resolver.notifyChange(InfolistUi.CONTENT_URI, null);
                resolver.notifyChange(InfoMsg.CONTENT_URI, null);
            } else if (match == 3) {
                resolver.notifyChange(InfolistUiServerType.CONTENT_URI, null);
                resolver.notifyChange(InfolistUiUserType.CONTENT_URI, null);
                resolver.notifyChange(UnknownListUi.CONTENT_URI, null);
            }
        }

        return result;
    }

    /**
     * Returns a cursor for the URI code, or null when no case matches. Plain table codes pass the
     * caller's projection, selection, arguments and order straight through. Codes 11, 13 to 17 and
     * 21 run fixed raw SQL and ignore every caller argument.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor = null;
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        switch (uriMatcher.match(uri)) {
            case 1 :
                cursor = database
                         .query("app_info", projection, selection, selectionArgs, null, null,
                                sortOrder);
                break;

            case 2 :
                queryBuilder.setTables("app_info");
                // Segment 1 is the numeric id required by the "#" pattern. appendWhere puts it in
                // parentheses ahead of the caller's selection, so app_info/7 with "x=1" queries
                // WHERE (_id=7) AND (x=1).
                queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
                cursor = queryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
                break;

            case 3 :
                cursor = database
                         .query("sender_info", projection, selection, selectionArgs, null, null,
                                sortOrder);
                break;

            case 4 :
                queryBuilder.setTables("sender_info");
                queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
                cursor = queryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
                break;

            case 5 :
                cursor = database
                         .query("payment_msg", projection, selection, selectionArgs, null, null,
                                sortOrder);
                break;

            case 6 :
                queryBuilder.setTables("payment_msg");
                queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
                cursor = queryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
                break;

            case 7 :
                cursor = database
                         .query("info_msg", projection, selection, selectionArgs, null, null, sortOrder);
                break;

            case 8 :
                queryBuilder.setTables("info_msg");
                queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
                cursor = queryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
                break;

            case 9 :
                cursor = database.query("link", projection, selection, selectionArgs, null, null,
                                        sortOrder);
                break;

            case 10 :
                queryBuilder.setTables("link");
                queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
                cursor = queryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
                break;

            case 11 :
                // 미확인 리스트
                String sql =
                    "SELECT S.*, M.sender_info_id AS sender_info_id, M.origin_msg AS origin_msg, M.date AS date, M.unread_count AS unread_count, M.sms_push_link AS sms_push_link , M.read_mark AS read_mark FROM (SELECT A.*,B.unread_count FROM info_msg" +
                    " AS A INNER JOIN (SELECT sender_info_id,MAX(date) AS max_date," +
                    "SUM(CASE read_mark WHEN '1' THEN '1' ELSE '0' END) AS unread_count FROM info_msg GROUP BY sender_info_id" +
                    ") AS B ON(B.sender_info_id=A.sender_info_id AND B.max_date=A.date) ORDER BY A.date" +
                    " DESC) AS M INNER JOIN sender_info AS S ON(" +
                    "M.sender_info_id=S._id) WHERE S.import_type=3 OR S.import_type=4";

                // For each sender, keeps the info_msg row whose date equals that sender's latest
                // date and adds unread_count, the number of its rows with read_mark '1'. It joins
                // the sender row and keeps import_type 3 or 4. Two messages tied on the latest
                // date both appear.
                cursor = database.rawQuery(sql, null);
                break;

            case 12 :
                // 차단 메시지
                queryBuilder.setTables("sender_info");
                // Senders with the BLOCK import type, grouped by sender_number so each number
                // appears once; the caller's selection is ANDed after this filter.
                queryBuilder.appendWhere("import_type = " +
                                         ImportType.BLOCK.getNumber());
                cursor = queryBuilder.query(database, projection, selection, selectionArgs,
                                            "sender_number", null, sortOrder);
                break;

            case 13 :
                // 지불
                sql =
                    "SELECT S.*, M.sender_info_id AS sender_info_id, M.payment_type AS payment_type, M.price AS price, M.data1 AS data1, M.data2 AS data2, M.date AS date, M.unread_count AS unread_count FROM(SELECT A.*,B.unread_count" +
                    " FROM payment_msg" +
                    " AS A INNER JOIN (SELECT sender_info_id," +
                    "MAX(date) AS max_date," +
                    "SUM(CASE read_mark WHEN '1' THEN '1' ELSE '0' END) AS unread_count" +
                    " FROM payment_msg" +
                    " GROUP BY sender_info_id" +
                    ") AS B ON(B.sender_info_id=A.sender_info_id" +
                    " AND B.max_date=A.date" +
                    ") ORDER BY A.date" +
                    " DESC) AS M INNER JOIN sender_info" +
                    " AS S ON(M.sender_info_id=S._id) WHERE S.import_type=2";
                // Same latest-row-per-sender shape as code 11, but over payment_msg with its
                // payment columns, keeping senders of import_type 2.
                cursor = database.rawQuery(sql, null);
                break;

            case 14 :
                sql =
                    "SELECT S._id AS _id, S.sender_name AS sender_name, S.sender_number AS sender_number," +
                    " S.logo_path AS logo_path, S.import_type AS import_type," +
                    " M.sender_info_id AS sender_info_id, M.origin_msg AS origin_msg, M.date AS date," +
                    " M.unread_count AS unread_count," +
                    " M.sms_push_link AS sms_push_link ," +
                    " M.read_mark AS read_mark" +
                    " FROM " +
                    "(SELECT A.*,B.unread_count" +
                    " FROM info_msg" +
                    " AS A INNER JOIN (SELECT sender_info_id," +
                    "MAX(date) AS max_date," +
                    "SUM(CASE read_mark WHEN '1' THEN '1' ELSE '0' END) AS unread_count" +
                    " FROM info_msg" +
                    " GROUP BY sender_info_id" +
                    ") AS B" +
                    " ON(B.sender_info_id=A.sender_info_id" +
                    " AND B.max_date=A.date)" +
                    " ORDER BY A.date" +
                    " DESC) AS M INNER JOIN sender_info" +
                    " AS S ON(M.sender_info_id=S._id)" +
                    " WHERE S.import_type=1" +
                    " OR S.import_type=2";

                // Latest info_msg per sender with its unread count, like code 11, but returning
                // only named sender columns and keeping import_type 1 or 2.
                cursor = database.rawQuery(sql, null);
                break;

            case 15 :
                sql =
                    "SELECT" +
                    " A.*," +
                    " (SELECT B.origin_msg FROM info_msg AS B WHERE A._id=B.sender_info_id ORDER BY B.date DESC LIMIT 1) AS origin_msg," +
                    " (SELECT B.date FROM info_msg AS B WHERE A._id=B.sender_info_id ORDER BY B.date DESC LIMIT 1) AS date" +
                    " FROM sender_info AS A LEFT JOIN info_msg AS C ON(A._id=C.sender_info_id)" +
                    " WHERE A.import_type = 2 AND (C._id IS NOT NULL OR (C._id IS NULL AND(A.visible_flag=0 OR A.visible_flag=1)))" +
                    " GROUP BY A._id" +
                    " ORDER BY date DESC";

                // Lists each import_type 2 sender once (GROUP BY A._id), taking its newest
                // info_msg text and date from correlated subqueries. Through the LEFT JOIN, a
                // sender with no messages still appears when visible_flag is 0 or 1. Its
                // origin_msg and date are null, and SQLite sorts nulls last under DESC.
                cursor = database.rawQuery(sql, null);
                break;

            case 16 :
                sql =
                    "SELECT" +
                    " A.*, C.sender_info_id," +
                    " (SELECT B.origin_msg FROM info_msg AS B WHERE A._id=B.sender_info_id ORDER BY B.date DESC LIMIT 1) AS origin_msg," +
                    " (SELECT B.date FROM info_msg AS B WHERE A._id=B.sender_info_id ORDER BY B.date DESC LIMIT 1) AS date" +
                    " FROM sender_info AS A LEFT JOIN info_msg AS C ON(A._id=C.sender_info_id)" +
                    " WHERE A.import_type = 1 AND (C._id IS NOT NULL OR (C._id IS NULL AND(A.visible_flag=0)))" +
                    " GROUP BY A._id" +
                    " ORDER BY date DESC";
                // Same as code 15 for import_type 1 senders, but a sender with no messages is kept
                // only when visible_flag is 0. C.sender_info_id is returned too and is null for
                // such senders.
                cursor = database.rawQuery(sql, null);
                break;

            case 17 :
                sql =
                    "SELECT" +
                    " A.*," +
                    " (SELECT B.origin_msg FROM payment_msg AS B WHERE A._id=B.sender_info_id ORDER BY B.date DESC LIMIT 1) AS origin_msg," +
                    " (SELECT B.date FROM payment_msg AS B WHERE A._id=B.sender_info_id ORDER BY B.date DESC LIMIT 1) AS date" +
                    " FROM sender_info AS A LEFT JOIN payment_msg AS C ON(A._id=C.sender_info_id)" +
                    " WHERE A.import_type = 2 AND (C._id IS NOT NULL OR (C._id IS NULL AND(A.visible_flag=0 OR A.visible_flag=2)))" +
                    " GROUP BY A._id" +
                    " ORDER BY date DESC";

                // Like code 15 but reading payment_msg: import_type 2 senders, keeping those with
                // no payments when visible_flag is 0 or 2.
                cursor = database.rawQuery(sql, null);
                break;

            case 18 :
                cursor = database
                         .query("injection_mapping_table", projection, selection, selectionArgs, null, null,
                                sortOrder);
                break;

            case 19 :
                queryBuilder.setTables("info_msg" + " INNER JOIN " + "sender_info" +
                                       " ON " + "info_msg" + "." +
                                       "sender_info_id" + " = " +
                                       "sender_info" + "." + "_id");
                // Joins each message to its sender and keeps USER or SERVER types, one row per
                // sender_number. Because appendWhere text is parenthesized, the OR stays separate
                // from the caller's selection.
                queryBuilder.appendWhere("import_type = " +
                                         ImportType.USER.getNumber() + " OR import_type = " +
                                         ImportType.SERVER.getNumber());
                cursor = queryBuilder.query(database, projection, selection, selectionArgs,
                                            "sender_number", null, sortOrder);
                break;

            case 20 :
                queryBuilder.setTables("info_msg" + " INNER JOIN " + "sender_info" +
                                       " ON " + "info_msg" + "." +
                                       "sender_info_id" + " = " +
                                       "sender_info" + "." + "_id");
                // The same join restricted to the UNKNOWN import type.
                queryBuilder.appendWhere("import_type = " +
                                         ImportType.UNKNOWN.getNumber());
                cursor = queryBuilder.query(database, projection, selection, selectionArgs,
                                            "sender_number", null, sortOrder);
                break;

            case 21 :
                sql =
                    "SELECT S.sender_name, S.sender_number, D.date" +
                    " FROM sender_info AS S," +
                    " (SELECT sender_info_id, MAX(date) AS date" +
                    " FROM info_msg GROUP BY sender_info_id) AS D" +
                    " WHERE S._id" + " = D.sender_info_id" + " AND" +
                    " (" +
                    "S.import_type = 1 OR " +
                    "S.import_type = 3" +
                    ")" +
                    " ORDER BY D.date DESC" + " LIMIT 5";
                // The five senders of import_type 1 or 3 with the newest info_msg dates, each with
                // that date; senders with no messages drop out of the join.
                cursor = database.rawQuery(sql, null);
                break;

            case 22 :
                cursor = database.query("attach", projection, selection, selectionArgs, null, null,
                                        sortOrder);
                break;
            case 23 :
                cursor = database.query("netdurumi", projection, selection, selectionArgs, null, null,
                                        sortOrder);
                break;
        }

        // The cursor watches the request URI and its descendants, so the explicit notifyChange
        // calls in the write methods are what make list cursors reload.
        if (cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return cursor;
    }

    /**
     * Updates rows in the table of the URI code and returns the count. Item codes AND the path id
     * into the selection through withId. Codes without a case, including every list and count
     * code, update nothing and return 0.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int updateCount = 0;

        final ContentResolver resolver = getContext().getContentResolver();
        final int match = uriMatcher.match(uri);

        switch (match) {
            case 1 :
                updateCount = database.update("app_info", values, selection, selectionArgs);
                break;

            case 2 :
                updateCount = database.update("app_info", values,
                                              withId(uri, selection),
                                              selectionArgs);
                break;

            case 3 :
                updateCount = database.update("sender_info", values, selection, selectionArgs);
                break;

            case 4 :
                updateCount = database.update("sender_info", values,
                                              withId(uri, selection),
                                              selectionArgs);
                break;

            case 5 :
                updateCount = database.update("payment_msg", values, selection, selectionArgs);
                break;

            case 6 :
                updateCount = database.update("payment_msg", values,
                                              withId(uri, selection),
                                              selectionArgs);
                break;

            case 7 :
                updateCount = database.update("info_msg", values, selection, selectionArgs);
                break;

            case 8 :
                updateCount = database.update("info_msg", values,
                                              withId(uri, selection),
                                              selectionArgs);
                break;

            case 9 :
                updateCount = database.update("link", values, selection, selectionArgs);
                break;

            case 10 :
                updateCount = database.update("link", values,
                                              withId(uri, selection),
                                              selectionArgs);
                break;

            case 18 :
                updateCount = database.update("injection_mapping_table", values, selection, selectionArgs);
                break;

            case 22 :
                updateCount = database
                .update("attach", values, selection, selectionArgs);
                break;

            case 23 :
                updateCount = database.update("netdurumi", values, selection,
                                selectionArgs);
                break;
        }

        // Notifies only when rows changed. Besides the request URI, a sender_info collection
        // update (3) refreshes the payment receive-setting list, the three info lists and the
        // unknown list. info_msg (7) refreshes the unknown and info lists and payment_msg (5) the
        // payment list; item updates notify only their own URI.
        if (updateCount != 0) {
            resolver.notifyChange(uri, null);

            if (match == 5) {
                resolver.notifyChange(PaymentUi.CONTENT_URI, null);
            } else if (match == 7) {
                resolver.notifyChange(UnknownListUi.CONTENT_URI, null);
                resolver.notifyChange(InfolistUi.CONTENT_URI, null);
            } else if (match == 3) {
                resolver.notifyChange(PaymentReceiveSettingUi.CONTENT_URI, null);
                resolver.notifyChange(InfolistUiServerType.CONTENT_URI, null);
                resolver.notifyChange(InfolistUiUserType.CONTENT_URI, null);
                resolver.notifyChange(InfolistUi.CONTENT_URI, null);
                resolver.notifyChange(UnknownListUi.CONTENT_URI, null);
            }
        }
        return updateCount;
    }

    static {
        // Registers each path under the net.ib.notification authority with the code every method
        // switches on. A "#" path matches only a numeric id segment, and any other URI maps to
        // NO_MATCH (-1): insert and bulkInsert then throw, query returns null, and update and
        // delete return 0.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI("net.ib.notification", "app_info", 1);
        uriMatcher.addURI("net.ib.notification", "app_info/#", 2);
        uriMatcher.addURI("net.ib.notification", "sender_info", 3);
        uriMatcher.addURI("net.ib.notification", "sender_info/#", 4);
        uriMatcher.addURI("net.ib.notification", "payment_msg", 5);
        uriMatcher.addURI("net.ib.notification", "payment_msg/#", 6);
        uriMatcher.addURI("net.ib.notification", "info_msg", 7);
        uriMatcher.addURI("net.ib.notification", "info_msg/#", 8);
        uriMatcher.addURI("net.ib.notification", "link", 9);
        uriMatcher.addURI("net.ib.notification", "link/#", 10);
        uriMatcher.addURI("net.ib.notification", "unknown_list_ui", 11);
        uriMatcher.addURI("net.ib.notification", "blocked_list", 12);
        uriMatcher.addURI("net.ib.notification", "payment_ui_table", 13);
        uriMatcher.addURI("net.ib.notification", "payment_receive_setting_ui_table", 17);
        uriMatcher.addURI("net.ib.notification", "infolist_ui_table", 14);
        uriMatcher.addURI("net.ib.notification", "infolist_ui_server_type_table", 15);
        uriMatcher.addURI("net.ib.notification", "infolist_ui_user_type_table", 16);
        uriMatcher.addURI("net.ib.notification", "injection_mapping_table", 18);
        uriMatcher.addURI("net.ib.notification", "infolist_ui_table_count", 19);
        uriMatcher.addURI("net.ib.notification", "unknownlist_ui_table_count", 20);
        uriMatcher.addURI("net.ib.notification", "recent_msg", 21);
        uriMatcher.addURI("net.ib.notification", "attach", 22);
        uriMatcher.addURI("net.ib.notification", "netdurumi", 23);
    }

    /** The caller's selection, if any, ANDed with the item URI's id. */
    private static String withId(Uri uri, String selection) {
        // A null or empty selection gives just "_id=N"; otherwise link/5 with "read_mark=1" gives
        // "read_mark=1 AND _id=5".
        return (TextUtils.isEmpty(selection) ? "" : selection + " AND ") + "_id=" + uri.getPathSegments().get(1);
    }
}
