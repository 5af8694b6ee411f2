/*
 * Mutable holder for one SMS with its sender, thread, time and classification types; callers set
 * its public fields directly. The constructors fill only the core fields, so names, aliases,
 * address, receiveType and importType stay null until assigned.
 */
package net.ib.notification.parse;

import java.util.ArrayList;

import net.ib.notification.constant.IBNConstants;

public class SmsPayload {
    public long senderId;
    public String sender;
    /**
     * Stays -1 after the no-argument constructor; the other constructors overwrite it.
     */
    public long threadId = -1;
    public String address;
    public String message;
    public long timestamp;
    public IBNConstants.TransferType transferType;
    public ArrayList<String> names;
    public ArrayList<String> aliases;
    public IBNConstants.ReceiveType receiveType;
    public IBNConstants.ListType listType;
    public IBNConstants.ImportType importType;


    /**
     * Stamps the current wall-clock time in milliseconds as the timestamp, and leaves every other
     * field at its default.
     */
    public SmsPayload() {
        this.timestamp = System.currentTimeMillis();
    }

    public SmsPayload(long senderId,
                      long threadId, String message, String sender, long timestamp, IBNConstants.TransferType transferType,
                      IBNConstants.ListType listType) {
        super();
        this.senderId = senderId;
        this.timestamp = timestamp;
        this.threadId = threadId;
        this.message = message;
        this.sender = sender;
        this.transferType = transferType;
        this.listType = listType;
    }

    /**
     * Same as the seven-argument form, with listType left null.
     */
    public SmsPayload(long senderId, long threadId, String message, String sender, long timestamp, IBNConstants.TransferType transferType) {
        this(senderId, threadId, message, sender, timestamp, transferType, null);
    }
}
