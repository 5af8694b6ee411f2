/*
 * Parcelable.Creator that rebuilds PaymentInfo objects from a Parcel through the
 * PaymentInfo(Parcel) constructor and allocates typed PaymentInfo arrays.
 */
package net.ib.notification.provider;

import android.os.Parcel;
import android.os.Parcelable;

final class PaymentInfoCreator implements Parcelable.Creator {

	public PaymentInfo[] newPaymentInfoArray(int size) {
		
		return new PaymentInfo[size];
	}

	public PaymentInfo fromParcel(Parcel source) {
		
		return new PaymentInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		
		return newPaymentInfoArray(size);
	}

	/**
	 * The raw Creator interface returns Object, so this forwards to the typed fromParcel.
	 */
	@Override
	public Object createFromParcel(Parcel source) {
		
		return fromParcel(source);
	}
}
