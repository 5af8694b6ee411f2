/*
 * Web response that adds the Status string to the inherited success and error fields.
 */
package net.ib.notification.network.data.web;

import com.google.gson.annotations.SerializedName;

public class LoginRes extends WebResponse {

  @SerializedName("Status")             public String mStatus;

}
