package net.ib.notification.activity.setting;

import com.parse.ParseException;
import com.parse.qe;

/**
 * Error callback attached to each upload that ChannelSyncThread starts.
 */
class ParseErrorCallback implements qe {
    final ChannelSyncThread parent;

    ParseErrorCallback(ChannelSyncThread parent) {
        this.parent = parent;
    }

    @Override
    public void k(Throwable e) {
        ParseException pe = (ParseException) e;
        a(pe);
    }

    public void a(ParseException pe) {
        // A null exception is ignored, and nothing is reported unless Crashlytics is initialized.
        if (pe != null && com.crashlytics.android.d.ei().isInitialized()) {
            com.crashlytics.android.d.a(pe);
        }
    }
}
