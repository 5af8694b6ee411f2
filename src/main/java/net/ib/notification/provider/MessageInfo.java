/*
 * Carries one message's body, address, subject, contact, date, ids, transfer type, source, status,
 * optional payment and attachments, and moves it between components as a Parcelable. writeToParcel
 * and the Parcel constructor must keep the same field order, since the stream has no field names,
 * and CREATOR builds instances on the receiving side. isComplete is the check that a message has
 * both an address and a body.
 */
package net.ib.notification.provider;

import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;

import net.ib.mms.ui.UriAttachment;
import net.ib.notification.constant.IBNConstants;

public class MessageInfo implements Parcelable {
	private String messageBody = null;
	private String address = null;
	private String subject = null;
	private String contactName = null;
	private long mDate = -1;
	private long threadId = -1;
	private long msgId = -1;
	/**
	 * New instances count as newly received until setTransferType says otherwise.
	 */
	private IBNConstants.TransferType transferType = IBNConstants.TransferType.RECEIVED_NEW;
	private String sourceInfo = null;
	private boolean pending = false;
	private PaymentInfo payment = null;
	private ArrayList<UriAttachment> attachments = null;
    private int status = -1;

    /**
     * Not written to the Parcel, so a copy rebuilt through CREATOR holds -1 here.
     */
    private long rowId = -1;

	public MessageInfo() {	}
	
	/**
	 * Reads in exactly the order writeToParcel writes: four strings, three longs, the int status,
	 * then transfer type, source, payment, attachments and the pending flag. Reordering either
	 * side alone misreads every later field.
	 */
	public MessageInfo(Parcel in) {
		messageBody = in.readString();
		address = in.readString();
		subject = in.readString();
		contactName = in.readString();
		mDate = in.readLong();
		threadId = in.readLong();
		msgId = in.readLong();
	    status = in.readInt();
		transferType = (IBNConstants.TransferType)in.readSerializable();
		sourceInfo = in.readString();
		payment = (PaymentInfo) in.readParcelable(PaymentInfo.class.getClassLoader());

		attachments = new ArrayList<>();
		in.readTypedList(attachments, UriAttachment.CREATOR);
		// pending was written as a Serializable Boolean, so it is read back the same way and
		// unboxed.
		pending = (Boolean)in.readSerializable();
	}

	public static boolean isComplete(MessageInfo info) {
        return (info.getAddress() != null && info.getMessageBody() != null);
    }

	public PaymentInfo getPayment() {
		return payment;
	}

	public void setPayment(PaymentInfo payment) {
		this.payment = payment;
	}
	
	public String getMessageBody() {
		return messageBody;
	}

	public void setMessageBody(String messageBody) {
		this.messageBody = messageBody;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		// Stores the number as formatted by PhoneNumberUtils, so getAddress returns the formatted
		// form, not the raw input.
		this.address = PhoneNumberUtils.formatNumber(address);
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public long getDate() {
		return mDate;
	}

	public void setDate(long date) {
		this.mDate = date;
	}

	public long getThreadId() {
		return threadId;
	}

	public void setThreadId(long threadId) {
		this.threadId = threadId;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public ArrayList<UriAttachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(ArrayList<UriAttachment> attachments) {
		this.attachments = attachments;
	}
	
	/**
	 * Sets the list to null rather than emptying it, so callers of getAttachments must handle
	 * null.
	 */
	public void clearAttachments() {
		attachments = null;
	}

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public IBNConstants.TransferType getTransferType() {
		return transferType;
	}

	public void setTransferType(IBNConstants.TransferType transferType) {
		this.transferType = transferType;
	}
	
	public String getSourceInfo() {
		return sourceInfo;
	}

	public void setSourceInfo(String sourceInfo) {
		this.sourceInfo = sourceInfo;
	}

    public void setStatus(int status){
        this.status = status;
    }
    
    public int getStatus(){
        return status;
    }

	public boolean isPending() {
		return pending;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    @Override
    public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(messageBody);
		dest.writeString(address);
		dest.writeString(subject);
		dest.writeString(contactName);
        dest.writeLong(mDate);
		dest.writeLong(threadId);
		dest.writeLong(msgId);
        dest.writeInt(status);
		dest.writeSerializable(transferType);
		dest.writeString(sourceInfo);
		// Payment may be null; writeParcelable records that, and readParcelable gives null back.
		dest.writeParcelable(payment, 0);
		dest.writeTypedList(attachments);
		dest.writeSerializable(pending);
	}
	
	public static final Parcelable.Creator<MessageInfo> CREATOR = new MessageInfoCreator();
}
