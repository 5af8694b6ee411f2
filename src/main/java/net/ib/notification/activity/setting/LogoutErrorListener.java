package net.ib.notification.activity.setting;

import android.widget.Toast;

import com.android.volley.VolleyError;

import net.ib.notification.utils.CrashReporter;

/**
 * Network-error path of the logout request.
 */
class LogoutErrorListener implements com.android.volley.o {
    final AccountSettingActivity activity;

    LogoutErrorListener(AccountSettingActivity parent) {
        this.activity = parent;
    }

    @Override // com.android.volley.o
    public void e(VolleyError error) {
        if (com.crashlytics.android.d.ei().isInitialized()) {
            com.crashlytics.android.d.a(error);
        }
        // Shows "LOGOUT_FAIL" and reports a "[W2P]" RuntimeException; the stored account is
        // untouched and dismissProgress runs last.
        Toast.makeText(this.activity.mContext, "LOGOUT_FAIL", 0).show();
        CrashReporter.reportCrash(this.activity.mContext, new RuntimeException("[W2P] Logout onErrorResponse : " + error), false);
        this.activity.dismissProgress();
    }
}
