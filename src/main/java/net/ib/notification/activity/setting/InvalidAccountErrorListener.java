package net.ib.notification.activity.setting;

import android.widget.Toast;

import com.android.volley.VolleyError;

/**
 * Error path of the user-info request. It keeps token and email so the reset thread can drop the
 * token and retry.
 */
class InvalidAccountErrorListener implements com.android.volley.Response.ErrorListener {
    final AccountSettingActivity activity;
    final String token;
    final String email;

    InvalidAccountErrorListener(AccountSettingActivity parent, String token, String email) {
        this.activity = parent;
        this.token = token;
        this.email = email;
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError error) {
        if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
            com.crashlytics.android.Crashlytics.logException(error);
        }
        Toast.makeText(this.activity.mContext, "INVALID_ACCOUNT", Toast.LENGTH_SHORT).show();
        // The reset runs on its own thread, not on the thread that delivers this error; only once per
        // chosen account, so a token the server keeps refusing ends the attempt.
        if (this.activity.accountReset) {
            this.activity.dismissProgress();
            return;
        }
        this.activity.accountReset = true;
        new GoogleAccountResetThread(this).start();
    }
}
