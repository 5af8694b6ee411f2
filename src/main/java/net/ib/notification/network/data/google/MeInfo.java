/*
 * Profile fields that Gson reads from a JSON object keyed id, email, name, family_name,
 * given_name, link, picture, gender and locale. Each key maps to an m-prefixed String field, and
 * any key missing from the JSON leaves its field null.
 */
package net.ib.notification.network.data.google;

import com.google.gson.annotations.SerializedName;

public class MeInfo {

  @SerializedName("id")             public String mId;
  @SerializedName("email")          public String mEmail;
  @SerializedName("name")           public String mName;
  @SerializedName("family_name")    public String mFamilyName;
  @SerializedName("given_name")     public String mGivenName;
  @SerializedName("link")           public String mLink;
  @SerializedName("picture")        public String mPicture;
  @SerializedName("gender")         public String mGender;
  @SerializedName("locale")         public String mLocale;
}
