/*
 * Reads and writes per-folder notification settings in the folder table through the content
 * resolver, and decides which folder type a message belongs to. Folders are looked up either by
 * folder_name, with a bound argument, or by _id, where the id is written directly into the where
 * clause. Each query opens its own cursor and closes it before returning, so no state is kept
 * between calls. The three type codes returned by getTypeNormal, getTypePayment and getTypeUnknown
 * are the values getFolderType produces and that setNotifyType can store in notify_type.
 */
package net.ib.notification.conversation;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import net.ib.mms.util.MmsLog;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.provider.FolderList;
import net.ib.notification.utils.ContactLookup;

public class FolderDataHandler {

    /**
     * Reads notify_enable from the first row named folderName. A null cursor or no row leaves
     * enable at 0, so an unknown folder reads as disabled.
     */
    public static boolean isNotiEnabledByFolder(Context context, String folderName) {
        boolean result = false;
        int enable = 0;
        ContentResolver cr = context.getContentResolver();
        Cursor c = null;

        try {
            String where = "folder_name" + "=?";
            String[] whereArg = {folderName};
            String[] projection = {"notify_enable"};

            c = cr.query(FolderList.CONTENT_URI, projection, where, whereArg, null);

            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                enable = c.getInt(0);
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }

        // Only the exact value 1 counts as enabled, so a stored 2 also gives false.
        if (enable == 1) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }


    /**
     * Stores 1 for true and 0 for false, matching what isNotiEnabledByFolder tests. Returns the
     * number of rows the resolver updated, which is 0 when no folder has that name.
     */
    public static int setNotiEnabled(Context context, String folderName, boolean enable) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        String where = "folder_name" + "=?";
        String[] whereArg = {folderName};

        values.put("notify_enable", enable ? 1 : 0);

        return cr.update(FolderList.CONTENT_URI, values, where, whereArg);
    }

    /**
     * Returns 0 when the folder has no row. 0 is none of the values from getTypeNormal,
     * getTypePayment or getTypeUnknown.
     */
    public static int getNotifyType(Context context, String folderName) {
        int type = 0;
        ContentResolver cr = context.getContentResolver();
        Cursor c = null;

        try {
            String where = "folder_name" + "=?";
            String[] whereArg = {folderName};

            String[] projection = {"notify_type"};
            c = cr.query(FolderList.CONTENT_URI, projection, where, whereArg, null);

            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                type = c.getInt(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return type;
    }

    /**
     * The type is stored as given, without checking it against the three type codes. Returns the
     * updated row count.
     */
    public static int setNotifyType(Context context, String folderName, int type) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        String where = "folder_name" + "=?";
        String[] whereArg = {folderName};

        values.put("notify_type", type);

        return cr.update(FolderList.CONTENT_URI, values, where, whereArg);
    }

    /**
     * Type code 1, also the fallback that getFolderType returns when no other rule matches.
     */
    public static int getTypeNormal() {
        return 1;
    }

    public static int getTypePayment() {
        return 2;
    }

    public static int getTypeUnknown() {
        return 3;
    }

    // Payment messages get their own type; senders in contacts are normal, unknown or blocked senders go to the unknown folder.
    public static long getFolderType(Context context, Cursor c) {
        // The cursor must already sit on a row, and getColumnIndexOrThrow throws
        // IllegalArgumentException if payment_type, from_number_no_hyphen or import_type is
        // missing.
        long type;

        // The payment check comes first, so a payment message from a saved contact still gets code
        // 2.
        if(c.getInt(c.getColumnIndexOrThrow("payment_type")) != 0){
            type = getTypePayment();
        }else{
            boolean isInContact = ContactLookup.hasContact(context, c.getString(c.getColumnIndexOrThrow("from_number_no_hyphen")));
            int importType = c.getInt(c.getColumnIndexOrThrow("import_type"));
            // The contact check comes before the import type, so a contact whose import_type is
            // BLOCK still gets code 1.
            if(isInContact){
                type = getTypeNormal();
            }else if(importType == IBNConstants.ImportType.UNKNOWN.getNumber()){
                type = getTypeUnknown();
            }else if(importType == IBNConstants.ImportType.BLOCK.getNumber()){
                type = getTypeUnknown();
            }else{
                type = getTypeNormal();
            }
        }

        return type;
    }

    /**
     * Returns -1 for a null context or an id of 0 or less, and 0 when no row has that id, so 0
     * does not prove a stored order of 0.
     */
    public static int getPageOrder(Context context, long folderId) {
        int pageOrder = 0;
        if(context != null && folderId > 0) {
            ContentResolver cr = context.getContentResolver();

            String whereCause = "_id" +  " = " + folderId;
            String[] projection = {"_id", "order_index"};

            Cursor c = cr.query(FolderList.CONTENT_URI, projection, whereCause, null, null);
            if(c != null) {
                if (c.moveToFirst()) {
                    // Index 1 is order_index in the projection above.
                    pageOrder = c.getInt(1);
                }
                c.close();
            }
        } else {
            MmsLog.error("FolderDataHandler", "getPageOrderById() : invalid param");

            return -1;
        }
        return pageOrder;
    }

    /**
     * Returns the folder ids sorted by ascending order_index; for example, ids 7, 8 and 9 with
     * order_index 2, 0 and 1 come back as 8, 9, 7. Returns null for a null context or a null
     * cursor, and an empty array when the table has no rows.
     */
    public static int[] getFolderIds(Context context) {

        if(context == null) {
            MmsLog.error("FolderDataHandler", "getFolderIds() : nullpointerException");

        } else {
            ContentResolver cr = context.getContentResolver();
            String sortOrder = "order_index" + " ASC";

            Cursor c = cr.query(FolderList.CONTENT_URI, null, null, null, sortOrder);
            if(c != null) {

                int[] folderIds = new int[c.getCount()];

                while  (c.moveToNext()) {
                    // The cursor position runs from 0 to getCount() - 1, so it indexes the array
                    // directly.
                    folderIds[c.getPosition()] = c.getInt(c.getColumnIndexOrThrow("_id"));
                }
                c.close();
                return folderIds;
            }
        }

        return null;
    }

    /**
     * Like isNotiEnabledByFolder but keyed by _id. Gives false for a null context, an id of 0 or
     * less, a missing row, or any stored value other than 1.
     */
    public static boolean isNotiEnabled(Context context, long recordId) {
        boolean isEnable = false;

        if(context != null && recordId > 0) {
            ContentResolver cr = context.getContentResolver();

            String whereCause = "_id" + " = " + recordId;
            String[] projection = {"_id", "notify_enable"};

            Cursor c = cr.query(FolderList.CONTENT_URI, projection, whereCause, null, null);
            if(c != null) {
                if (c.moveToFirst()) {
                    if(c.getInt(1) == 1) {
                        isEnable = true;
                    }
                }
                c.close();
            }
        } else {
            MmsLog.error("FolderDataHandler", "isNotiEnabled() : invalid param");

            return false;
        }

        return isEnable;
    }
}
