/*
 * Volley success handler for the web logout: a reply with its success flag false shows a failure
 * toast, closes the progress dialog and reports the reply as JSON; a successful one confirms with
 * a toast, clears the stored account, and closes the activity with RESULT_OK.
 */
package net.ib.notification.activity.setting;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.Gson;

import net.ib.notification.R;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.network.data.web.WebResponse;
import net.ib.notification.utils.CrashReporter;

class LogoutResponseListener implements com.android.volley.Response.Listener {
    final AccountSettingActivity activity;

    LogoutResponseListener(AccountSettingActivity parent) {
        this.activity = parent;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(Object response) {
        onLogoutResponse((WebResponse) response);
    }

    public void onLogoutResponse(WebResponse webRes) {
        if (!webRes.bIsSuccess) {
            Toast.makeText(this.activity.mContext, "LOGOUT_FAIL", Toast.LENGTH_SHORT).show();
            // The reply is turned into JSON before the progress dialog is dismissed, then put into
            // a non-fatal report tagged "[W2P] Logout onResponse".
            String json = new Gson().toJson(webRes);
            this.activity.dismissProgress();
            CrashReporter.reportCrash(this.activity.mContext, new RuntimeException("[W2P] Logout onResponse : " + json), false);
            return;
        }
        Toast.makeText(this.activity.mContext, R.string.google_account_logout_success_msg, Toast.LENGTH_SHORT).show();
        // Setting the stored account to null is what marks the device as logged out; only a
        // success reply reaches this line.
        AppPreferences.setWebToPhoneGoogleAccount(null);
        this.activity.dismissProgress();
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
