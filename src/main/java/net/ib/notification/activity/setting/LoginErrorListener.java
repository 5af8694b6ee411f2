package net.ib.notification.activity.setting;

import android.widget.Toast;

import com.android.volley.VolleyError;

import net.ib.notification.utils.CrashReporter;

/**
 * Network-error path of the login request.
 */
class LoginErrorListener implements com.android.volley.o {
    final AccountSettingActivity activity;

    LoginErrorListener(AccountSettingActivity parent) {
        this.activity = parent;
    }

    @Override // com.android.volley.o
    public void e(VolleyError error) {
        if (com.crashlytics.android.d.ei().isInitialized()) {
            com.crashlytics.android.d.a(error);
        }
        // Shows "LOGIN_FAIL" and reports a "[W2P]" RuntimeException with the error text;
        // dismissProgress runs last.
        Toast.makeText(this.activity.mContext, "LOGIN_FAIL", 0).show();
        CrashReporter.reportCrash(this.activity.mContext, new RuntimeException("[W2P] Login onErrorResponse : " + error), false);
        this.activity.dismissProgress();
    }
}
