/*
 * Value object for a payment's kind, status, transaction id, amount and method, sent between
 * components as a Parcelable. A new instance starts with kind 1, status 2 and method 1.
 */
package net.ib.notification.provider;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentInfo implements Parcelable {
	private int kind = 1;
	private int status = 2;
	private String transactionId = null;
	/**
	 * The amount is kept as text, not as a number.
	 */
	private String amount = null;
	private int method = 1;
	
	public PaymentInfo() { }
	
	/**
	 * Package-private; reads the three ints and two strings in the same order writeToParcel writes
	 * them, so both must change together.
	 */
	PaymentInfo(Parcel in) {
		kind = in.readInt();
		status = in.readInt();
		transactionId = in.readString();
		amount = in.readString();
		method = in.readInt();
	}
	
	public int getKind() {
		return kind;
	}
	public void setKind(int kind) {
		this.kind = kind;
	}
	
	public String getTransactionId() {
		return transactionId;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	
	public int getMethod() {
		return method;
	}
	public void setMethod(int method) {
		this.method = method;
	}


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(kind);
		dest.writeInt(status);
		dest.writeString(transactionId);
		dest.writeString(amount);
		dest.writeInt(method);
    }
	
	/**
	 * Instances are rebuilt on the receiving side through this creator.
	 */
	public static final Parcelable.Creator<PaymentInfo> CREATOR = new PaymentInfoCreator();

}
