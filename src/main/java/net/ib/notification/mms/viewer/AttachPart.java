package net.ib.notification.mms.viewer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An attachment of an earlier message handed to the composer: source is the MMS part id or the
 * file path, mimeType "image" or "video".
 */
public class AttachPart implements Parcelable {

	public String source;
	public String mimeType;

	public static final Parcelable.Creator CREATOR = new AttachPartCreator();

	public AttachPart() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes source and then mimeType, the order AttachPartCreator reads them in.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(source);
		dest.writeString(mimeType);
	}
}
