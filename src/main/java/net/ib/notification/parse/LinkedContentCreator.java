/*
 * Rebuilds LinkedContent instances for Android's parcel mechanism as its CREATOR. The untyped
 * Creator methods forward to the typed create and createArray.
 */
package net.ib.notification.parse;

import android.os.Parcel;
import android.os.Parcelable;

final class LinkedContentCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return create(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public LinkedContent create(Parcel src) {
        return new LinkedContent(src);
    }

    public LinkedContent[] createArray(int size) {
        return new LinkedContent[size];
    }
}
