/*
 * Gson-mapped payload that carries three version strings under the short JSON keys vT, vN and vG.
 */
package net.ib.notification.network.data.entity;

import com.google.gson.annotations.SerializedName;

public class SettingsEntity {

    @SerializedName("vT")
    public String sktVer;

    @SerializedName("vN")
    public String nhnVer;

    @SerializedName("vG")
    public String googleVer;
}
