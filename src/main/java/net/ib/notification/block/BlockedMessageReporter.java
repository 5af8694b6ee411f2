/*
 * Records blocked messages as rows of the Parse class "BlockedMessageLog" and counts how many
 * other devices have reported a sender. reportBlockedMessage looks up this device's earlier rows
 * with the same sanitized body, newest first, and passes the result to ReportCallback, which
 * decides whether to save a new row. sanitizeMessageBody is applied both to the query value and to
 * the stored messageBodyRefined, so the two compare equal. getDeviceId supplies the per-device key
 * for both the query and the saved row.
 */
package net.ib.notification.block;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import net.ib.notification.provider.MessageInfo;

public class BlockedMessageReporter {

    public static void reportBlockedMessage(final Context context, final MessageInfo messageInfo) {
        if (messageInfo == null) {
            return;
        } else {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("BlockedMessageLog");
            // The body goes through the same sanitizer that ReportCallback uses for
            // messageBodyRefined, so it matches rows saved from identical text.
            query.whereEqualTo("messageBodyRefined", sanitizeMessageBody(messageInfo.getMessageBody()));
            query.whereEqualTo("deviceId", getDeviceId(context));
            // Newest first, because ReportCallback compares the new message only with element 0.
            query.orderByDescending("createdAt");
            query.findInBackground(new ReportCallback(messageInfo, context));
        }
    }

    /**
     * Throws on a null input. Removes each character in the class, then maps full-width digits and
     * full-width O/o to ASCII digits; for example "Call ＋８２" becomes "Call 82".
     */
    public static String sanitizeMessageBody(final String input) {
        String replaceSpaces = input.replaceAll("[|?*<\\\":>+\\\\[\\\\]/'＋☎☏✆℡]", "");
        String replace0 = replaceSpaces.replaceAll("０", "0");
        String replace1 = replace0.replaceAll("１", "1");
        String replace2 = replace1.replaceAll("２", "2");
        String replace3 = replace2.replaceAll("３", "3");
        String replace4 = replace3.replaceAll("４", "4");
        String replace5 = replace4.replaceAll("５", "5");
        String replace6 = replace5.replaceAll("６", "6");
        String replace7 = replace6.replaceAll("７", "7");
        String replace8 = replace7.replaceAll("８", "8");
        String replace9 = replace8.replaceAll("９", "9");
        String replacedMessage = replace9.replaceAll("Ｏ", "0").replaceAll("ｏ", "0");
        return replacedMessage;
    }

    /**
     * Runs query.count() synchronously, so it blocks the calling thread on the network. It returns
     * 0 for a null message, an empty address or a ParseException.
     */
    public static int countReports(final Context context, final MessageInfo messageInfo) {
        if (messageInfo == null) return 0;
        if (TextUtils.isEmpty(messageInfo.getAddress())) return 0;

        ParseQuery<ParseObject> query = ParseQuery.getQuery("BlockedMessageLog");
        query.whereEqualTo("callback", messageInfo.getAddress());
        // Leaves out this device's own reports, so only reports from other devices count.
        query.whereNotEqualTo("deviceId", getDeviceId(context));

        try {
            return query.count();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static String getDeviceId(final Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
