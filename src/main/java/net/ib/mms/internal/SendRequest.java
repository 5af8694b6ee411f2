package net.ib.mms.internal;

/**
 * m-send-req. Type, MMS version 1.2 and a transaction id are set here, since the sender sets
 * none of them.
 */
public class SendRequest extends MmsMessage {

    public SendRequest() {
        super();
        try {
            setMessageType(128);
            setMmsVersion(0x12);
        } catch (InvalidHeaderValueException e) {
            // both values are valid
        }
        headers.setTextString(("T" + Long.toHexString(System.currentTimeMillis())).getBytes(), 152);
    }

    /**
     * Leaves the sender to the MMSC. The given address is not sent; a later setFrom replaces the
     * token.
     */
    public void addInsertAddressToken(Address value) {
        headers.setEncodedStringValue(Address.INSERT_ADDRESS_TOKEN, 137);
    }

    public void addTo(Address value) {
        setTo(value);
    }

    public void setMessageClass(byte[] value) {
        headers.setTextString(value, 138);
    }
}
