/*
 * Parcelable.Creator behind UriAttachment.CREATOR: it rebuilds one attachment through the Parcel
 * constructor and makes typed arrays, returning them as Object through the raw interface.
 */
package net.ib.mms.ui;

import android.os.Parcel;
import android.os.Parcelable;

class UriAttachmentCreator implements Parcelable.Creator
{

	@Override
	public Object createFromParcel(Parcel source)
	{
		return createAttachment(source);
	}

	@Override
	public Object[] newArray(int size)
	{
		return createAttachmentArray(size);
	}
		public UriAttachment[] createAttachmentArray(int size)
		{
			return new UriAttachment[size];
		}
		public UriAttachment createAttachment(Parcel source)
		{
			return new UriAttachment(source);
		}

}
