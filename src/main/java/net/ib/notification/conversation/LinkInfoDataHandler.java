/*
 * Stores and finds the results of link checks in the link table through the content resolver. A
 * row holds the link address, a result code and the time of the check. getLinkRecordId finds a
 * row's _id by address and returns -1 when none matches. updateLinkVerifyResult then rewrites the
 * result and time of the row with that _id.
 */
package net.ib.notification.conversation;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import net.ib.mms.util.MmsLog;
import net.ib.notification.provider.LinkColumns;
import net.ib.notification.utils.StringUtils;

public class LinkInfoDataHandler {

    /**
     * Returns null for a null context or an empty link; otherwise returns whatever Uri the
     * resolver's insert gives back.
     */
    public static Uri insertLinkVerifyResult(Context context, String link, int checkedResult, long checkedTime) {
        Uri uri = null;

        if(context == null || StringUtils.isEmpty(link)) {
            MmsLog.error("LinkInfoDataHandler", "insertLinkVerifyResult() : invalidParam");
            return uri;
        } else {
            ContentResolver cr = context.getContentResolver();
            ContentValues cv = new ContentValues();

            cv.put("link_address", link);
            cv.put("link_check_result", checkedResult);
            cv.put("link_check_timemillies", checkedTime);

            uri = cr.insert(LinkColumns.CONTENT_URI, cv);

        }

        return uri;
    }

    /**
     * Returns 0 for a null context, and also when no row has that _id, since 0 rows were updated.
     */
    public static int updateLinkVerifyResult(Context context, long rowIdx, int checkedResult, long checkedTime) {
        int result = 0;

        if(context == null) {
            MmsLog.error("LinkInfoDataHandler", "updateLinkVerifyResult() : invalid param");

        } else {
            ContentResolver cr = context.getContentResolver();
            ContentValues cv = new ContentValues();

            cv.put("link_check_result", checkedResult);
            cv.put("link_check_timemillies", checkedTime);

            String whereClause = "_id" + " = " + rowIdx;

            result = cr.update(LinkColumns.CONTENT_URI, cv, whereClause, null);
        }

        return result;
    }

    /**
     * Returns -1 for a null context, an empty link, a null cursor or no match. If several rows
     * share the address, returns the _id of the first row the query yields.
     */
    public static long getLinkRecordId(Context context, String linkString) {
        long rowIdx = -1;

        if(context == null || StringUtils.isEmpty(linkString)) {
            MmsLog.error("LinkInfoDataHandler", "getLinkRecordIdByLinkStr() : invalid param");

        } else {
            ContentResolver cr = context.getContentResolver();
            String whereClause = "link_address=?";

            String[] whereArg = {linkString};
            String[] projection = {"_id"};
            Cursor c = cr.query(LinkColumns.CONTENT_URI, projection, whereClause, whereArg, null);
            if(c != null) {
                if (c.moveToFirst()) {
                    rowIdx = c.getLong(0);
                }
                c.close();
            }
        }

        return rowIdx;
    }
}
