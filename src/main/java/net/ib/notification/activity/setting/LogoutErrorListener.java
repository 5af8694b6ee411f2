/*
 * Volley error handler for the web logout request: it logs the error to Crashlytics when
 * initialized, shows a "LOGOUT_FAIL" toast, files a non-fatal crash report tagged "[W2P] Logout
 * onErrorResponse", and closes the progress dialog.
 */
package net.ib.notification.activity.setting;

import android.widget.Toast;

import com.android.volley.VolleyError;

import net.ib.notification.utils.CrashReporter;

class LogoutErrorListener implements com.android.volley.Response.ErrorListener {
    final AccountSettingActivity activity;

    LogoutErrorListener(AccountSettingActivity parent) {
        this.activity = parent;
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError error) {
        if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
            com.crashlytics.android.Crashlytics.logException(error);
        }
        Toast.makeText(this.activity.mContext, "LOGOUT_FAIL", Toast.LENGTH_SHORT).show();
        CrashReporter.reportCrash(this.activity.mContext, new RuntimeException("[W2P] Logout onErrorResponse : " + error), false);
        // The stored account is left as it was, so a failed logout keeps the user linked.
        this.activity.dismissProgress();
    }
}
