/*
 * Tuple payload that Gson maps from the single-letter JSON keys A, C, N and L to readable field
 * names.
 */
package net.ib.notification.network.data.entity;

import com.google.gson.annotations.SerializedName;

public class CallbackEntity {

    @SerializedName("A")
    public int attribute;

    @SerializedName("C")
    public String number;

    @SerializedName("N")
    public String name;

    @SerializedName("L")
    public String logoFileKey;
}
