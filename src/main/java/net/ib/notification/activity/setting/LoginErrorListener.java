/*
 * Volley error handler for the web login request: it logs the error to Crashlytics when
 * initialized, shows a "LOGIN_FAIL" toast, files a non-fatal crash report tagged "[W2P] Login
 * onErrorResponse" with the error text, and dismisses the progress dialog.
 */
package net.ib.notification.activity.setting;

import android.widget.Toast;

import com.android.volley.VolleyError;

import net.ib.notification.utils.CrashReporter;

class LoginErrorListener implements com.android.volley.Response.ErrorListener {
    final AccountSettingActivity activity;

    LoginErrorListener(AccountSettingActivity parent) {
        this.activity = parent;
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError error) {
        if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
            com.crashlytics.android.Crashlytics.logException(error);
        }
        Toast.makeText(this.activity.mContext, "LOGIN_FAIL", Toast.LENGTH_SHORT).show();
        CrashReporter.reportCrash(this.activity.mContext, new RuntimeException("[W2P] Login onErrorResponse : " + error), false);
        // Nothing retries here and the activity is not finished, so the user can try again.
        this.activity.dismissProgress();
    }
}
