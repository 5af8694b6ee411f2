/*
 * Rebuilds MsgToken instances for Android's parcel mechanism as its CREATOR. The untyped Creator
 * methods forward to the typed create, which calls the Parcel constructor, and to createArray.
 */
package net.ib.notification.parse;

import android.os.Parcel;
import android.os.Parcelable;

final class MsgTokenCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return create(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public MsgToken create(Parcel src) {
        return new MsgToken(src);
    }

    public MsgToken[] createArray(int size) {
        return new MsgToken[size];
    }
}
