/*
 * Volley success handler for the web login: a reply whose success flag is false is treated like an
 * error (toast, crash report with the reply as JSON, progress dismissed), while a successful one
 * saves the account email, confirms with a toast, and closes the account activity with RESULT_OK.
 */
package net.ib.notification.activity.setting;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.Gson;

import net.ib.notification.R;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.network.data.google.MeInfo;
import net.ib.notification.network.data.web.LoginRes;
import net.ib.notification.utils.CrashReporter;

class LoginResponseListener implements com.android.volley.Response.Listener {
    final AccountSettingActivity activity;
    /**
     * User info from the profile request; its email is what gets saved on success.
     */
    final MeInfo meInfo;

    LoginResponseListener(AccountSettingActivity parent, MeInfo meInfo) {
        this.activity = parent;
        this.meInfo = meInfo;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(Object response) {
        // The cast relies on the request yielding a LoginRes object.
        onLoginResponse((LoginRes) response);
    }

    public void onLoginResponse(LoginRes loginRes) {
        if (!loginRes.bIsSuccess) {
            Toast.makeText(this.activity.mContext, "LOGIN_FAIL", Toast.LENGTH_SHORT).show();
            // Serializing the whole reply with Gson puts every field of the failed response into
            // the report.
            CrashReporter.reportCrash(this.activity.mContext, new RuntimeException("[W2P] Login onResponse : " + new Gson().toJson(loginRes)), false);
            this.activity.dismissProgress();
            return;
        }
        // The stored email marks the account as linked, and it is written before the activity
        // finishes.
        AppPreferences.setWebToPhoneGoogleAccount(this.meInfo.mEmail);
        this.activity.dismissProgress();
        Toast.makeText(this.activity.mContext, R.string.google_account_success_msg, Toast.LENGTH_SHORT).show();
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
