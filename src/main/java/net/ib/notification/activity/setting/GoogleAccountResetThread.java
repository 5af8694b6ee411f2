/*
 * Background retry after the server rejected a Google account: it clears the cached OAuth token,
 * forgets the stored web-to-phone account, and asks the account activity to fetch the user info
 * again for the same email. Each failure from these steps is logged to Crashlytics when it is
 * initialized and ends with the progress dialog dismissed. The activity, token and email are all
 * read through the InvalidAccountErrorListener that started it.
 */
package net.ib.notification.activity.setting;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;

import java.io.IOException;

import net.ib.notification.global.AppPreferences;

/**
 * Started on the first INVALID_ACCOUNT error of a chosen account; it makes a single reset and retry.
 */
class GoogleAccountResetThread extends Thread {
    final InvalidAccountErrorListener parent;

    GoogleAccountResetThread(InvalidAccountErrorListener parent) {
        this.parent = parent;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        // GoogleAuthUtil calls block and must not run on the main thread, which is why this work
        // has its own thread.
        try {
            // drop the rejected token and request the user info again
            com.google.android.gms.auth.GoogleAuthUtil.clearToken(this.parent.activity.mContext, this.parent.token);
            // Clearing the stored account before the new request means the retry starts from a
            // logged-out state.
            AppPreferences.setWebToPhoneGoogleAccount(null);
            this.parent.activity.requestUserInfo(this.parent.email);
        } catch (GooglePlayServicesAvailabilityException e) {
            if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                com.crashlytics.android.Crashlytics.logException(e);
            }
            this.parent.activity.dismissProgress();
        } catch (GoogleAuthException e2) {
            if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                com.crashlytics.android.Crashlytics.logException(e2);
            }
            this.parent.activity.dismissProgress();
        } catch (IOException e3) {
            if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                com.crashlytics.android.Crashlytics.logException(e3);
            }
            this.parent.activity.dismissProgress();
        }
    }
}
