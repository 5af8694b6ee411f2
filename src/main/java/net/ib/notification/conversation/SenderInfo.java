/*
 * Reads and writes sender rows through the SenderInfoColumns content provider. It builds insert
 * values, bulk inserts, updates rows by formatted number or by id, and looks up a name, a logo
 * path or whole rows by hyphen-free number. updateSenderInfo matches sender_number as formatted by
 * PhoneNumberFormatter, while the lookups match sender_number_no_hyphen, so buildContentValues
 * stores both forms. The import type also sets visible_flag, a bit mask built from ListType
 * numbers. Callers must close the cursors they get back.
 */
package net.ib.notification.conversation;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.ib.mms.util.MmsLog;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.global.GlobalApplication;
import net.ib.notification.global.PathConstants;
import net.ib.notification.provider.SenderInfoColumns;
import net.ib.notification.utils.PhoneNumberFormatter;
import net.ib.notification.utils.StringUtils;
import net.ib.notification.utils.SuffixedStringUtils;

public class SenderInfo {

    /**
     * A value exactly 36 characters long is treated as a bare file name and expanded to
     * externalDataPath + package name + "/image/" + name. Any other value, including null or a
     * path that is already full, is returned unchanged.
     */
    private static String getLogoPath(String path) {
        if (path != null && path.length() == 36) {
            String packageName = GlobalApplication.getInstance().getContext().getPackageName();
            StringBuilder fullPath = new StringBuilder(PathConstants.externalDataPath).append(packageName).append("/image/").append(path);
            path = fullPath.toString();
        }

        return path;
    }

    /**
     * visible_flag is PAYMENT|INFO for SERVER, INFO for USER, UNKNOWN for UNKNOWN, and 0 for any
     * other type. importType must not be null, because getNumber is called on it. A null name or
     * logo is left out, and attribute is stored only when it is positive.
     */
    public static ContentValues buildContentValues(Context context, String senderName,
            String senderNumber, IBNConstants.ImportType importType, String logoPath, int attribute) {
        int visibleFlag = 0;

        if (importType == IBNConstants.ImportType.SERVER) {
            visibleFlag = IBNConstants.ListType.PAYMENT.getNumber()
                | IBNConstants.ListType.INFO.getNumber();
        } else if (importType == IBNConstants.ImportType.USER) {
            visibleFlag = IBNConstants.ListType.INFO.getNumber();
        } else if (importType == IBNConstants.ImportType.UNKNOWN) {
            visibleFlag = IBNConstants.ListType.UNKNOWN.getNumber();
        }

        ContentValues value = new ContentValues();
        if (senderName != null) {
            value.put("sender_name", senderName);
        }
        // Stored formatted, as updateSenderInfo and CallbackSync look it up.
        value.put("sender_number", PhoneNumberFormatter.formatNumber(senderNumber));
        // This hyphen-free copy is the key used by findByNumberNoHyphen, getSenderName and
        // getLogoPathFromDatabase.
        value.put("sender_number_no_hyphen", StringUtils.removeHyphens(senderNumber));
        value.put("visible_flag", visibleFlag);
        if (logoPath != null) {
            value.put("logo_path", getLogoPath(logoPath));
        }
        value.put("import_type", importType.getNumber());
        if (attribute > 0) {
            value.put("attribute", attribute);
        }

        return value;
    }

    /**
     * Synchronized on the class together with updateSenderInfo, so the two do not interleave
     * within this process. Returns the row count reported by the provider.
     */
    public static synchronized int bulkInsert(Context context, ContentValues[] contentValues) {
        int count = 0;

        ContentResolver contentResolver = context.getContentResolver();
        count = contentResolver.bulkInsert(SenderInfoColumns.CONTENT_URI, contentValues);

        return count;
    }

    /**
     * A null or empty number returns null without querying, so callers must check for null before
     * using the cursor.
     */
    public static Cursor findByNumberNoHyphen(Context mContext, String senderNumber) {
        Cursor cursor = null;
        if (!TextUtils.isEmpty(senderNumber)) {
            String selection = null;

            selection =
                    "sender_number_no_hyphen" + "=?";

            String[] selectionArgs = new String[] {
                    StringUtils.removeHyphens(senderNumber)
            };

            cursor = mContext.getContentResolver().query(SenderInfoColumns.CONTENT_URI, null, selection,
                    selectionArgs, null);
        }
        return cursor;
    }

    /**
     * A null number gives every row; otherwise as findByNumberNoHyphen.
     */
    public static Cursor querySenderInfo(Context mContext, String senderNumber) {
        if (senderNumber == null) {
            return mContext.getContentResolver().query(SenderInfoColumns.CONTENT_URI, null, null, null, null);
        }
        return findByNumberNoHyphen(mContext, senderNumber);
    }

    /**
     * Same result as querySenderInfo.
     */
    public static Cursor querySender(Context mContext, String senderNumber) {
        return querySenderInfo(mContext, senderNumber);
    }

    /**
     * Same result as querySenderInfo.
     */
    public static Cursor query(Context mContext, String senderNumber) {
        return querySenderInfo(mContext, senderNumber);
    }

    /**
     * Updates every row whose sender_number equals the formatted number and returns the affected
     * count. sender_name is always written, so a null name clears it. A null importType leaves
     * both import_type and visible_flag unchanged.
     */
    public static synchronized long updateSenderInfo(Context context, String senderName,
            String senderNumber, IBNConstants.ImportType importType, String logoPath, int attribute) {
        long affectedRow = 0;
        String selection = null;

        selection =
                "sender_number=?";

        String[] selectionArgs = new String[] {
                PhoneNumberFormatter.formatNumber(senderNumber)
        };

        ContentValues value = new ContentValues();
        value.put("sender_name", senderName);
        if (logoPath != null) {
            value.put("logo_path", getLogoPath(logoPath));
        }
        if (importType != null) {
            value.put("import_type", importType.getNumber());
        }
        // -1 means keep the stored attribute, and 0 is written. buildContentValues, by contrast,
        // stores attribute only when it is above 0.
        if (attribute > -1) {
            value.put("attribute", attribute);
        }
        if (importType != null) {
            if (importType == IBNConstants.ImportType.BLOCK) {
                value.put("visible_flag", 0);
            } else if (importType == IBNConstants.ImportType.USER) {
                value.put("visible_flag", IBNConstants.ListType.INFO.getNumber());
            } else if (importType == IBNConstants.ImportType.UNKNOWN) {
                value.put("visible_flag", IBNConstants.ListType.UNKNOWN.getNumber());
            } else if (importType == IBNConstants.ImportType.SERVER) {
                value.put("visible_flag", IBNConstants.ListType.PAYMENT.getNumber()
                    ^ IBNConstants.ListType.INFO.getNumber());
            }
        }

        ContentResolver contentResolver = context.getContentResolver();
        affectedRow = contentResolver.update(SenderInfoColumns.CONTENT_URI, value, selection,
                selectionArgs);

        return affectedRow;
    }

    public static void updateImportType(Context mContext, long id, IBNConstants.ImportType importType) {
        // A negative id is ignored. Otherwise the id is wrapped in a one-element list for
        // updateImportTypes.
        if (id > -1) {
            List<Long> idList = new ArrayList<Long>();
            idList.add(id);
            updateImportTypes(mContext, idList, importType);
        }
    }

    public static void updateImportTypes(Context mContext, List<Long> idList, IBNConstants.ImportType importType) {
        // An empty list does nothing, and a null list throws. Ids [3, 7] build "3,7," and the
        // trailing comma is then dropped, giving "_id IN (3,7)". Only BLOCK, USER and UNKNOWN
        // change visible_flag here, so SERVER updates import_type alone.
        if (idList.size() >= 1) {
            StringBuilder selection = new StringBuilder();
            for (int i = 0; i < idList.size(); i++) {
                selection.append(String.valueOf(idList.get(i)));
                selection.append(",");
            }

            if (selection.length() > 0) {
                selection.deleteCharAt(selection.length() - 1);
            }

            ContentValues value = new ContentValues();
            value.put("import_type", importType.getNumber());
            if (importType == IBNConstants.ImportType.BLOCK) {
                value.put("visible_flag", 0);
            } else if (importType == IBNConstants.ImportType.USER) {
                value.put("visible_flag", IBNConstants.ListType.INFO.getNumber());
            } else if (importType == IBNConstants.ImportType.UNKNOWN) {
                value.put("visible_flag", IBNConstants.ListType.UNKNOWN.getNumber());
            }

            ContentResolver contentResolver = mContext.getContentResolver();
            contentResolver.update(SenderInfoColumns.CONTENT_URI, value,
                    "_id IN (" + selection + ")", null);
        }
    }

    /**
     * Returns sender_name, at index 1 of the projection, from the first matching row. It returns
     * null when no row matches or when the context or number is invalid, and the invalid case is
     * logged.
     */
    public static String getSenderName(Context context, String number) {
        String senderName = null;
        if (context != null && !StringUtils.isEmpty(number)) {
            ContentResolver resolver = context.getContentResolver();

            String selection = "sender_number_no_hyphen = ?";

            String[] selectionArgs = {StringUtils.removeHyphens(number)};
            String[] projection = {"_id", "sender_name"};
            Cursor cursor = resolver.query(SenderInfoColumns.CONTENT_URI, projection, selection, selectionArgs, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    senderName = cursor.getString(1);
                }

                cursor.close();
            }

        } else {
            MmsLog.error("SenderInfoDataHandler", "getSenderNameIfExist() : invalid param");
        }

        return senderName;
    }

    /**
     * Strips the suffix before removing hyphens, which getSenderName does not do. The stored
     * logo_path was already expanded by getLogoPath when it was written.
     */
    public static String getLogoPathFromDatabase(Context context, String number) {
        String logoPath = null;
        if (context != null && !StringUtils.isEmpty(number)) {
            ContentResolver resolver = context.getContentResolver();

            String selection = "sender_number_no_hyphen = ?";

            String[] selectionArgs = {
                    StringUtils.removeHyphens(SuffixedStringUtils.stripSuffix(number))
            };
            String[] projection = {"_id", "logo_path"};
            Cursor cursor = resolver.query(SenderInfoColumns.CONTENT_URI, projection, selection, selectionArgs, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    logoPath = cursor.getString(1);
                }

                cursor.close();
            }


        } else {
            MmsLog.error("SenderInfoDataHandler", "getLogoPathFromDatabase() : nullpointerException");
        }

        return logoPath;
    }
}
