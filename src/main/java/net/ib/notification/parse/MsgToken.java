/*
 * Holds the parsed fields of one message and carries them as a Parcelable: type, date, payment and
 * abroad flags, price, product, divide, original text, an SMS link and a list of LinkedContent.
 * Three constructors fill progressively more fields. None of them sets smsLink or linkedContents,
 * which stay null and empty unless code in this package assigns them. writeToParcel and
 * readFromParcel share one fixed field order, with LinkedContent entries nested through their own
 * CREATOR. equals and hashCode cover every field.
 */
package net.ib.notification.parse;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import net.ib.notification.constant.IBNConstants;

public class MsgToken implements Parcelable {

    public static final Creator<MsgToken> CREATOR = new MsgTokenCreator();
    IBNConstants.MsgType type;
    long date;
    boolean isPayment;
    String price;
    String originalText;
    String smsLink;
    boolean isAbroad;
    /**
     * Stays -1 unless the eight-argument constructor or a parcel supplies a value.
     */
    int divide = -1;
    String product;
    /**
     * Created empty before any constructor body runs, so readFromParcel's readList appends into a
     * list that already exists.
     */
    ArrayList<LinkedContent> linkedContents = new ArrayList<LinkedContent>();

    public MsgToken(Parcel src) {
        readFromParcel(src);
    }

    /**
     * Minimal form: price and product stay null, isAbroad stays false and divide stays -1.
     */
    public MsgToken(IBNConstants.MsgType type, long date, boolean isPayment, String originalText) {
        super();
        this.type = type;
        this.date = date;
        this.isPayment = isPayment;
        this.originalText = originalText;
    }

    public MsgToken(IBNConstants.MsgType type, long date, boolean isPayment, String price, String product, String originalText) {
        super();
        this.type = type;
        this.date = date;
        this.isPayment = isPayment;
        this.price = price;
        this.product = product;
        this.originalText = originalText;
    }

    /**
     * The only constructor that sets isAbroad and divide.
     */
    public MsgToken(IBNConstants.MsgType type, long date, boolean isPayment, String price, boolean isAbroad, int divide, String product,
                    String originalText) {
        super();
        this.type = type;
        this.date = date;
        this.isPayment = isPayment;
        this.price = price;
        this.isAbroad = isAbroad;
        this.divide = divide;
        this.product = product;
        this.originalText = originalText;
    }

    @Override
    public String toString() {
        return "MsgToken [type=" + type + ", date=" + date + ", isPayment=" + isPayment + ", price=" + price + ", originalText="
                + originalText + ", smsLink=" + smsLink + ", isAbroad=" + isAbroad + ", divide=" + divide + ", product=" + product
                + ", linkedContents=" + linkedContents + "]";
    }

    public IBNConstants.MsgType getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public boolean isAbroad() {
        return isAbroad;
    }

    public int getDivide() {
        return divide;
    }

    public String getProduct() {
        return product;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.type);
        dest.writeLong(this.date);
        // The boolean is autoboxed to Boolean and written as a Serializable. readFromParcel must
        // read it back the same way and unbox it; changing only one side to writeInt would
        // misalign every later field.
        dest.writeSerializable(this.isPayment);
        dest.writeString(this.price);
        dest.writeString(this.originalText);
        dest.writeString(this.smsLink);
        dest.writeSerializable(this.isAbroad);
        dest.writeInt(this.divide);
        dest.writeString(this.product);
        // Written last, so any new field added before it must be added at the same position in
        // readFromParcel.
        dest.writeList(this.linkedContents);
    }

    /**
     * Reads in exactly the order writeToParcel writes. The Boolean casts unbox values that were
     * boxed from primitives on the writing side.
     */
    private void readFromParcel(Parcel src) {
        type = (IBNConstants.MsgType) src.readSerializable();
        date = src.readLong();
        isPayment = (Boolean) src.readSerializable();
        price = src.readString();
        originalText = src.readString();
        smsLink = src.readString();
        isAbroad = (Boolean) src.readSerializable();
        divide = src.readInt();
        product = src.readString();
        // The class loader lets the parcel find LinkedContent.CREATOR when rebuilding each
        // element.
        src.readList(linkedContents, LinkedContent.class.getClassLoader());
    }

    /**
     * Folds the 64-bit date into 32 bits the way Long.hashCode does, and uses 1231/1237 for
     * booleans the way Boolean.hashCode does. Every field that equals compares contributes.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (date ^ (date >>> 32));
        result = prime * result + divide;
        result = prime * result + (isAbroad ? 1231 : 1237);
        result = prime * result + (isPayment ? 1231 : 1237);
        result = prime * result + ((linkedContents == null) ? 0 : linkedContents.hashCode());
        result = prime * result + ((originalText == null) ? 0 : originalText.hashCode());
        result = prime * result + ((smsLink == null) ? 0 : smsLink.hashCode());
        result = prime * result + ((price == null) ? 0 : price.hashCode());
        result = prime * result + ((product == null) ? 0 : product.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    /**
     * Compares primitives and the enum by value or identity, and compares strings and the
     * LinkedContent list through equals. Two tokens rebuilt from the same parcel data therefore
     * compare equal.
     */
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

        MsgToken other = (MsgToken) obj;
        if (date != other.date) {
            return false;
        }
        if (divide != other.divide) {
            return false;
        }
        if (isAbroad != other.isAbroad) {
            return false;
        }
        if (isPayment != other.isPayment) {
            return false;
        }
        // List equality relies on LinkedContent.equals, which compares content, both type enums
        // and original.
        if (linkedContents == null) {
            if (other.linkedContents != null) {
                return false;
            }
        } else if (!linkedContents.equals(other.linkedContents)) {
            return false;
        }
        if (originalText == null) {
            if (other.originalText != null) {
                return false;
            }
        } else if (!originalText.equals(other.originalText)) {
            return false;
        }
        if (smsLink == null) {
            if (other.smsLink != null) {
                return false;
            }
        } else if (!smsLink.equals(other.smsLink)) {
            return false;
        }
        if (price == null) {
            if (other.price != null) {
                return false;
            }
        } else if (!price.equals(other.price)) {
            return false;
        }
        if (product == null) {
            if (other.product != null) {
                return false;
            }
        } else if (!product.equals(other.product)) {
            return false;
        }
        if (type != other.type) {
            return false;
        }
        return true;
    }
}
