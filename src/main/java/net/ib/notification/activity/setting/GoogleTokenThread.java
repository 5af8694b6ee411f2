/*
 * Background thread that fetches an OAuth token with the "profile" scope for the chosen account
 * and hands it, with the account name, to the account activity to request the user info. When the
 * user must approve access, the consent screen is launched for result with request code 2; IO and
 * other auth failures are logged and close the progress dialog.
 */
package net.ib.notification.activity.setting;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.UserRecoverableAuthException;

import java.io.IOException;

class GoogleTokenThread extends Thread {
    final AccountSettingActivity activity;
    final String accountName;

    GoogleTokenThread(AccountSettingActivity parent, String accountName) {
        this.activity = parent;
        this.accountName = accountName;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        try {
            // getToken blocks on the network, which is why this runs on a worker thread rather
            // than the UI thread.
            String token = com.google.android.gms.auth.GoogleAuthUtil.getToken(this.activity.mContext, this.accountName, "oauth2:profile");
            this.activity.requestUserInfoWithToken(token, this.accountName);
        } catch (UserRecoverableAuthException e) {
            if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                com.crashlytics.android.Crashlytics.logException(e);
            }
            // The user's answer comes back to the activity's onActivityResult under request code
            // 2.
            this.activity.startActivityForResult(e.getIntent(), 2);
        } catch (IOException e2) {
            if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                com.crashlytics.android.Crashlytics.logException(e2);
            }
            // After an IO or auth failure nothing retries; the progress dialog is dismissed and
            // the flow ends here.
            this.activity.dismissProgress();
        } catch (GoogleAuthException e3) {
            if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                com.crashlytics.android.Crashlytics.logException(e3);
            }
            this.activity.dismissProgress();
        }
    }
}
