/*
 * Pairs an integer type with a content Uri and can be carried in a Parcel; MmsSender uses the type
 * to choose between image and video handling.
 */
package net.ib.mms.ui;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class UriAttachment implements Parcelable
{
	private int type;
	private Uri uri;
	
	public UriAttachment() {}
	
	public UriAttachment(int type, Uri uriWithPermission)
	{
		setType(type);
		setUri(uriWithPermission);
	}
	
	public int getType()
	{
		return this.type;
	}
	public void setType(int type)
	{
		this.type = type;
	}
	public Uri getUri()
	{
		return this.uri;
	}
	public void setUri(Uri uriWithPermission)
	{
		this.uri = uriWithPermission;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Writes the type and then the Uri; the Parcel constructor must read them back in this
		// same order.
		dest.writeInt(this.type);
		dest.writeParcelable(this.uri, 0);
	}
	
	public static final Parcelable.Creator<UriAttachment> CREATOR = new UriAttachmentCreator();
	
	
	/**
	 * Used by UriAttachmentCreator; Uri's class loader lets readParcelable rebuild the Uri.
	 */
	UriAttachment(Parcel source)
	{
		this.type = source.readInt();
		this.uri = source.readParcelable(Uri.class.getClassLoader());
	}
}
