/*
 * Background thread that records this device's Build.MODEL and Build.FINGERPRINT in the Parse
 * class SMSLength. It first queries for a row with both values, creates one only when none is
 * found, and hands the asynchronous save to ParseSaveCallback.
 */
package net.ib.notification.refactor;

import android.os.Build;

import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseObject;

import java.util.List;

import app.log.Logger;

// Uploads the device model and fingerprint to Parse unless they are already stored
class DeviceInfoUploader extends Thread {
    final ConversationActivity activity;
    DeviceInfoUploader(ConversationActivity activity) {
        this.activity = activity;
    }
    public void run() {
        ParseQuery query = new ParseQuery<>("SMSLength");
        query.whereEqualTo("model", Build.MODEL);
        query.whereEqualTo("fingerprint", Build.FINGERPRINT);
        try {

            // find() blocks until the server answers, which is why this runs inside a Thread.
            List results = query.find();

            // Any matching row, even several, ends the run without writing.
            if(results != null && results.size() != 0) {
                Logger.warnCaller("Already exist these device info. End with no work.");
            }
            else { // No matching record yet.

                ParseObject deviceInfo = new ParseObject("SMSLength");

                deviceInfo.put("model", Build.MODEL);
                deviceInfo.put("fingerprint", Build.FINGERPRINT);

                deviceInfo.saveInBackground(new ParseSaveCallback(this));
            }

        } catch (ParseException e){
            Logger.logThrowable(e);
        } catch (NullPointerException e){
            Logger.logThrowable(e);
        }
    }
}
