package net.ib.notification.network.data.web;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the notice check. The Google account linked on the web is read from the key
 * "GoogleAccount"; it stays null when the key is absent.
 */
public class ChkNoticeRes extends WebResponse {

    @SerializedName("GoogleAccount")
    private String mGoogleAccount;

    public String getGoogleAccount() {
        return mGoogleAccount;
    }
}
