/*
 * Rebuilds AttachPart objects from a Parcel by reading source and then mimeType as two strings,
 * and supplies typed arrays for the Parcelable framework.
 */
package net.ib.notification.mms.viewer;

import android.os.Parcel;
import android.os.Parcelable;

final class AttachPartCreator implements Parcelable.Creator{
	public AttachPartCreator() {
	}

	@Override
	public Object createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}


	/*--read---------------------------------------------------------------*/
	public AttachPart readFromParcel(Parcel in) {
		AttachPart bean = new AttachPart();

		// Parcel reads are positional, so this order must match the order in which the two strings
		// were written.
		bean.source = in.readString();
		bean.mimeType = in.readString();

		return bean;
	}

	/*--create---------------------------------------------------------------*/
	public AttachPart[] createArray(int size) {
		return new AttachPart[size];
	}
}
