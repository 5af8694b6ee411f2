/*
 * Web response that adds the boolean read from the JSON key Logged, with a getter and setter, to
 * WebResponse's success and error fields.
 */
package net.ib.notification.network.data.web;

import com.google.gson.annotations.SerializedName;

public class ChkLoggedRes extends WebResponse {

    @SerializedName("Logged")
    private boolean bIsLogged;

    public boolean isLogged() {
        return bIsLogged;
    }

    public void setIsLogged(boolean bIsLogged) {
        this.bIsLogged = bIsLogged;
    }

}
