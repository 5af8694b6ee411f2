/*
 * Creates and migrates the SQLite database ibn_provider.db, which holds app settings, senders,
 * payment and info messages, links, injection mappings, image attachments and netdurumi results.
 * Each CREATE TABLE statement is a constant, so onCreate (the full version-6 schema plus indexes)
 * and onUpgrade (only the steps after an older version) share one definition. onUpgrade falls
 * through from the old version's case to the end, so a version-2 database runs cases 2 to 5 in
 * order. That path also touches AppPreferences and the package version, which is why the helper
 * keeps a Context. Every open switches the connection to WAL journaling with synchronous mode 1.
 */
package net.ib.notification.provider;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.log.Logger;
import net.ib.notification.global.AppPreferences;

public class ProviderDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Must stay one above the last case in onUpgrade; a new version needs a new trailing case so
     * that older databases reach it through fall-through.
     */
    private static final int DB_VERSION = 6;
    private static final String DATABASE_NAME = "ibn_provider.db";

    /**
     * Kept for the upgrade path, where AppPreferences.initPrefs and the package lookup in
     * checkForceUpdate need it.
     */
    private Context context;

    /**
     * One row per package_name, enforced by UNIQUE; lock, sound and vibration flags default to 1,
     * while push_deny, push_noti_mode and badge default to 0.
     */
    private static final String appInfoTableSql = "CREATE TABLE app_info(" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "package_name TEXT NOT NULL UNIQUE, " +
            "app_access_token BLOB, " +
            "push_deny INTEGER NOT NULL DEFAULT '0', " +
            "push_noti_mode INTEGER NOT NULL DEFAULT '0', " +
            "sound_path TEXT, " +
            "enable_show_lock INTEGER NOT NULL DEFAULT '1', " +
            "enable_use_sound INTEGER NOT NULL DEFAULT '1', " +
            "enable_user_vibration INTEGER NOT NULL DEFAULT '1', " +
            "enable_use_badge INTEGER NOT NULL DEFAULT '0' )";


    /**
     * sender_number is UNIQUE, so each number has at most one row; payment_msg and info_msg point
     * here through sender_info_id.
     */
    private static final String senderInfoTableSql = "CREATE TABLE sender_info(" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "sender_name TEXT, " +
            "sender_number TEXT NOT NULL UNIQUE, " +
            "visible_flag NUMBER NOT NULL DEFAULT '0', " +
            "logo_path TEXT, " +
            "attribute INTEGER DEFAULT '-1', " +
            "import_type INTEGER NOT NULL DEFAULT '1' )";


    /**
     * date is UNIQUE, so two payment messages with the same timestamp cannot both be stored;
     * real_sms_id defaults to -1 when no SMS id is given.
     */
    private static final String paymentMsgTableSql = "CREATE TABLE payment_msg(" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "real_sms_id NUMBER DEFAULT '-1', " +
            "sender_info_id NUMBER NOT NULL, " +
            "origin_msg TEXT NOT NULL, " +
            "payment_type NUMBER NOT NULL DEFAULT '1', " +
            "is_abroad NUMBER NOT NULL DEFAULT '2', " +
            "date LONG NOT NULL UNIQUE, " +
            "price TEXT, " +
            "data1 TEXT, " +
            "data2 TEXT, " +
            "read_mark NUMBER NOT NULL DEFAULT '1' )";


    /**
     * Same UNIQUE date rule as payment_msg; sms_push_link is NOT NULL with an empty default, so
     * inserts may omit it.
     */
    private static final String infoMsgTableSql = "CREATE TABLE info_msg(" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "real_sms_id NUMBER DEFAULT '-1', " +
            "sender_info_id NUMBER NOT NULL, " +
            "origin_msg TEXT NOT NULL, " +
            "date LONG NOT NULL UNIQUE, " +
            "read_mark NUMBER NOT NULL DEFAULT '1', " +
            "sms_push_link TEXT NOT NULL DEFAULT '')";


    /**
     * link_address is UNIQUE, giving one check result per address together with the time of that
     * check.
     */
    private static final String linkTableSql = "CREATE TABLE link(" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "link_address TEXT NOT NULL UNIQUE, " +
            "link_check_result INTEGER NOT NULL DEFAULT '2', " +
            "link_check_timemillies LONG NOT NULL )";


    /**
     * injectionMappingTable
     */
    private static final String injectionMappingTableSql = "CREATE TABLE injection_mapping_table(" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "real_sms_id NUMBER NOT NULL DEFAULT '-1', " +
            "origin_msg TEXT NOT NULL)";



    /**
     * Rows belong to an info_msg row through info_msg_id; the mime_type column here is the same
     * one that case 4 of onUpgrade adds to older attach tables.
     */
    private static final String attachTableSql = "CREATE TABLE attach(" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "info_msg_id NUMBER NOT NULL, " +
            "origin_image_id STRING NOT NULL, " +
            "origin_image_index NUMBER NOT NULL, " +
            "mime_type STRING DEFAULT 'image', " +
            "thumb BLOB)";


    // 넷두루미 테이블
    private static final String netdurumiTableSql = "CREATE TABLE netdurumi(" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "netdurumi_sender_number_string TEXT NOT NULL UNIQUE, " +
            "netdurumi_result_string  TEXT NOT NULL, " +
            "netdurumi_last_check_timemillies LONG NOT NULL )";

    /**
     * No database is opened here; SQLiteOpenHelper runs onCreate or onUpgrade on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public ProviderDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * Builds the whole current schema directly, so a fresh install never runs onUpgrade; any table
     * added in onUpgrade must also be created here.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        sqLiteDatabase.execSQL(appInfoTableSql);

        sqLiteDatabase.execSQL(senderInfoTableSql);

        sqLiteDatabase.execSQL(paymentMsgTableSql);

        sqLiteDatabase.execSQL(infoMsgTableSql);

        sqLiteDatabase.execSQL(linkTableSql);


        sqLiteDatabase.execSQL(injectionMappingTableSql);


        sqLiteDatabase.execSQL(attachTableSql);

        sqLiteDatabase.execSQL(netdurumiTableSql);

        // Indexes cover the columns used to filter and sort: sender references, date in descending
        // order for newest-first reads, and read_mark.
        sqLiteDatabase.execSQL("CREATE INDEX idx_sender_info_import_type ON sender_info (import_type)");

        sqLiteDatabase.execSQL("CREATE INDEX idx_payment_msg_sid ON payment_msg (sender_info_id)");
        sqLiteDatabase.execSQL("CREATE INDEX idx_payment_msg_date ON payment_msg (date desc)");
        sqLiteDatabase.execSQL("CREATE INDEX idx_payment_msg_read_mark ON payment_msg (read_mark)");

        sqLiteDatabase.execSQL("CREATE INDEX idx_info_msg_sid ON info_msg (sender_info_id)");
        sqLiteDatabase.execSQL("CREATE INDEX idx_info_msg_date ON info_msg (date desc)");
        sqLiteDatabase.execSQL("CREATE INDEX idx_info_msg_read_mark ON info_msg (read_mark)");


        // Case 3 of onUpgrade creates these same two indexes by name, so both paths end with the
        // same schema.
        sqLiteDatabase.execSQL("CREATE INDEX idx_attach_fk ON attach (info_msg_id)");
        sqLiteDatabase.execSQL("CREATE INDEX idx_attach_index ON attach (origin_image_index)");

    }

    /**
     * No case has a break, so execution starts at oldVersion and runs every later case. For
     * example, oldVersion 3 creates attach, then checks mime_type, then creates netdurumi.
     * newVersion is never read.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        Logger.errorTagged("HONEY", "oldVersion  : " + oldVersion);

        switch (oldVersion) {


            case 1:
                sqLiteDatabase.execSQL(injectionMappingTableSql);

            // The threshold counts bytes of the text cast to BLOB, not characters; a 100-character
            // Hangul message is 300 bytes in UTF-8 and is kept.
            case 2:
                // Drop short stored messages and reset the sync preferences
                sqLiteDatabase.delete("payment_msg", "LENGTH(CAST(origin_msg AS BLOB)) < 240", null);
                sqLiteDatabase.delete("info_msg", "LENGTH(CAST(origin_msg AS BLOB)) < 240", null);

                // Reached only when upgrading from version 1 or 2, through case 1 or directly.
                AppPreferences.initPrefs(context);
                AppPreferences.setInitSync(false);


                // A PackageManager lookup failure inside this call is logged and does not stop the
                // remaining upgrade steps.
                checkForceUpdate();

            case 3:

                // Reached only from versions 1 to 3, which had no attach table; the table created
                // here already includes mime_type.
                sqLiteDatabase.execSQL(attachTableSql);
                sqLiteDatabase.execSQL("CREATE INDEX idx_attach_fk ON attach (info_msg_id)");
                sqLiteDatabase.execSQL("CREATE INDEX idx_attach_index ON attach (origin_image_index)");

            case 4:

                // Column names come from the statement itself, so this check works even when
                // attach has no rows.
                Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM attach limit 1", null);
                if (cursor != null) {
                    String[] columnNames = cursor.getColumnNames();
                    boolean isExistColumn = false;
                    for (String string : columnNames) {
                        if (string.equals("mime_type")) {
                            isExistColumn = true;
                            break;
                        }
                    }

                    // Skipping when the column exists avoids the duplicate-column error ALTER
                    // TABLE would raise for tables created by case 3.
                    if (!isExistColumn) {
                        // Add mime_type column
                        String alterSql = "ALTER TABLE attach ADD COLUMN 'mime_type' STRING DEFAULT 'image'";
                        sqLiteDatabase.execSQL(alterSql);
                    }

                    cursor.close();
                }

            // Final step shared by every upgrade path; a version-5 database gets only the
            // netdurumi table.
            case 5:
                /**
                 * netdurumi
                 */
                sqLiteDatabase.execSQL(netdurumiTableSql);

        }

    }

    /**
     * Migrates preferences when the installed version name sorts after "1.0.8".
     */
    private void checkForceUpdate() {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionName = pInfo.versionName;
            // Compared as strings, character by character: "1.0.9" passes, while "1.0.8" itself
            // does not.
            if (versionName.compareTo("1.0.8") > 0) {
                Logger.infoCaller("TermsActivity.onPreferenceMigration() - Do force update.");

                // Each setter runs only when the stored value differs, so both settings end as
                // transactional tab on and sync-after-delete off.
                if (!AppPreferences.isTransactionalTab()) {
                    AppPreferences.setTransactionalTab(true);
                }

                if (AppPreferences.isSmsSyncAfterDelete()) {
                    AppPreferences.setSmsSyncAfterDelete(false);
                }
            }


        } catch (PackageManager.NameNotFoundException e) {
            Logger.logThrowable(e);
        }
    }


    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        Cursor syncCursor = db.rawQuery("PRAGMA synchronous = 1", null);
        syncCursor.moveToFirst();
        syncCursor.close();
        Cursor walCursor = db.rawQuery("PRAGMA journal_mode = WAL", null);
        walCursor.moveToFirst();
        walCursor.close();

    }
}
