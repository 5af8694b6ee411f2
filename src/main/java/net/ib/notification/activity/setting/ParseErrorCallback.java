/*
 * Save callback for each uploaded channel object: a null exception means the save worked and
 * nothing happens; otherwise the error is logged to Crashlytics when initialized.
 */
package net.ib.notification.activity.setting;

import com.parse.ParseException;
import com.parse.SaveCallback;

class ParseErrorCallback implements SaveCallback {
    final ChannelSyncThread parent;

    ParseErrorCallback(ChannelSyncThread parent) {
        this.parent = parent;
    }

    @Override
    public void done(ParseException pe) {
        if (pe != null && com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
            com.crashlytics.android.Crashlytics.logException(pe);
        }
    }
}
