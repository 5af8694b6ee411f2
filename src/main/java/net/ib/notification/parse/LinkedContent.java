/*
 * Carries one link found in a message as a Parcelable value: its link type, the extracted content,
 * the original text and a result type. The only constructor reads from a Parcel, and the
 * package-private fields can be assigned directly by code in this package. writeToParcel and
 * readFromParcel must keep the same field order. equals and hashCode compare the same four fields,
 * so instances behave consistently in hash-based collections and in list comparisons.
 */
package net.ib.notification.parse;

import android.os.Parcel;
import android.os.Parcelable;

import net.ib.notification.constant.IBNConstants;

public class LinkedContent implements Parcelable {

    public static final Creator<LinkedContent> CREATOR = new LinkedContentCreator();
    IBNConstants.LinkType linkType;
    String content;
    String original;
    /**
     * Defaults to UNKNOWN, but readFromParcel overwrites it with whatever value was written,
     * including null.
     */
    IBNConstants.LinkResultType linkResultType = IBNConstants.LinkResultType.UNKNOWN;

    public LinkedContent(Parcel src) {
        readFromParcel(src);
    }

    /**
     * Combines the fields with multiplier 31, with a null field contributing 0; it covers exactly
     * the fields that equals checks.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((content == null) ? 0 : content.hashCode());
        result = prime * result + ((linkResultType == null) ? 0 : linkResultType.hashCode());
        result = prime * result + ((linkType == null) ? 0 : linkType.hashCode());
        result = prime * result + ((original == null) ? 0 : original.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "LinkedContent [linkType=" + linkType + ", content=" + content + ", original=" + original + ", linkResultType="
                + linkResultType + "]";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        LinkedContent other = (LinkedContent) obj;
        if (content == null) {
            if (other.content != null) {
                return false;
            }
        } else if (!content.equals(other.content)) {
            return false;
        }

        // Enum constants are singletons, so an identity comparison is enough for both type fields.
        if (linkResultType != other.linkResultType) {
            return false;
        }

        if (linkType != other.linkType) {
            return false;
        }
        if (original == null) {
            if (other.original != null) {
                return false;
            }
        } else if (!original.equals(other.original)) {
            return false;
        }
        return true;
    }

    public IBNConstants.LinkType getLinkType() {
        return linkType;
    }

    public String getContent() {
        return content;
    }

    public String getOriginal() {
        return original;
    }

    public IBNConstants.LinkResultType getLinkResultType() {
        return linkResultType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Both enums go through writeSerializable. The order linkType, content, original,
     * linkResultType must match readFromParcel exactly, or every later field is read wrongly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.linkType);
        dest.writeString(this.content);
        dest.writeString(this.original);
        dest.writeSerializable(this.linkResultType);
    }

    private void readFromParcel(Parcel src) {
        linkType = (IBNConstants.LinkType) src.readSerializable();
        content = src.readString();
        original = src.readString();
        linkResultType = (IBNConstants.LinkResultType) src.readSerializable();
    }
}
