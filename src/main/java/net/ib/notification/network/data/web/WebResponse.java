/*
 * Base web response read from the JSON keys Success and ErrorMsg; it is Serializable, so it and
 * its subclasses can also go through Java serialization.
 */
package net.ib.notification.network.data.web;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WebResponse implements Serializable {

  @SerializedName("Success")            public boolean bIsSuccess;
  @SerializedName("ErrorMsg")           public String mErrorMsg;

}
