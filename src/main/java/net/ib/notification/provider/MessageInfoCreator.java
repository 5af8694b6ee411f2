/*
 * Parcelable.Creator that rebuilds MessageInfo objects from a Parcel through the
 * MessageInfo(Parcel) constructor and allocates typed MessageInfo arrays.
 */
package net.ib.notification.provider;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageInfoCreator implements Parcelable.Creator {

	public MessageInfo[] newMessageInfoArray(int size) {
		
		return new MessageInfo[size];
	}

	public MessageInfo fromParcel(Parcel source) {
		
		return new MessageInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		
		return newMessageInfoArray(size);
	}

	/**
	 * The raw Creator interface returns Object, so this forwards to the typed fromParcel.
	 */
	@Override
	public Object createFromParcel(Parcel source) {
		
		return fromParcel(source);
	}
}
