/*
 * Finishes the query started by BlockedMessageReporter.reportBlockedMessage. It saves a new
 * BlockedMessageLog row unless this device has already logged the same sanitized body with a
 * message time no more than ten minutes earlier. When the query fails, nothing is saved.
 */
package net.ib.notification.block;

import android.content.Context;

import com.parse.ParseException;
import com.parse.ParseACL;
import com.parse.ParseObject;
import com.parse.FindCallback;

import java.util.Date;
import java.util.List;

import app.log.Logger;
import net.ib.notification.provider.MessageInfo;

final class ReportCallback implements FindCallback<ParseObject> {
    final MessageInfo messageInfo;
    final Context context;

    ReportCallback(final MessageInfo messageInfo, final Context context) {
        this.messageInfo = messageInfo;
        this.context = context;
    }

    @Override
    public void done(final List<ParseObject> arg1, final ParseException exception) {
        if(exception == null) {
            boolean reportNow = false;
            ParseObject pastReport = null;
            // A null or empty result means there is no earlier report, so one is saved.
            if(arg1 == null || arg1.size() <= 0) {
                reportNow = true;
            } else {
                // Element 0 is the latest row because the query sorts by createdAt in descending
                // order.
                pastReport = arg1.get(0);
                long pastMessageTime = pastReport.getDate("timestamp").getTime();
                long currentMessageTime = messageInfo.getDate();
                // Compares message times, the stored timestamp against messageInfo.getDate(), and
                // not save times. With a past value of 1,000,000 ms, a current 1,500,000 gives
                // 500,000 and is skipped, while 1,700,000 gives 700,000 and is saved.
                long diff = currentMessageTime - pastMessageTime;
                if(diff > 600000) {
                    reportNow = true;
                }
            }

            if(reportNow) {
                // Public read access lets queries from other devices, such as countReports, see
                // this row.
                ParseACL saveOption = new ParseACL();
                saveOption.setPublicReadAccess(true);

                ParseObject reportObject = new ParseObject("BlockedMessageLog");
                reportObject.put("callback", messageInfo.getAddress());
                reportObject.put("messageBody", messageInfo.getMessageBody());
                reportObject.put("messageBodyRefined", BlockedMessageReporter.sanitizeMessageBody(messageInfo.getMessageBody()));
                reportObject.put("timestamp", new Date(messageInfo.getDate()));
                reportObject.put("deviceId", BlockedMessageReporter.getDeviceId(this.context));

                reportObject.setACL(saveOption);
                reportObject.saveInBackground();
            } else {
                // pastReport is non-null here, because reportNow stays false only on the branch
                // that set it.
                Logger.errorCaller("Reporting duration is too short!! " + new Date(messageInfo.getDate()).toString() + ", last msg: " + pastReport.getDate("timestamp").toString());
            }
        }
    }
}
