/*
 * Volley success handler for the profile request: it sets the chosen account's email on the
 * returned user info, then passes that info to the activity's web login.
 */
package net.ib.notification.activity.setting;

import net.ib.notification.network.data.google.MeInfo;

class MeInfoListener implements com.android.volley.Response.Listener {
    final AccountSettingActivity activity;
    final String email;

    MeInfoListener(AccountSettingActivity parent, String email) {
        this.activity = parent;
        this.email = email;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(Object response) {
        onMeInfo((MeInfo) response);
    }

    public void onMeInfo(MeInfo info) {
        // The email comes from the account name the flow started with, overwriting whatever the
        // response carried.
        info.mEmail = this.email;
        this.activity.loginWithUserInfo(info);
    }
}
