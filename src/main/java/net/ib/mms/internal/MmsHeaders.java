/*
 * Typed accessors over one PduHeaders object, each passing a fixed numeric field code; in every
 * setter the value comes first and the field code second.
 */
package net.ib.mms.internal;

public class MmsHeaders {

    PduHeaders headers = null;

    public MmsHeaders() {
        headers = new PduHeaders();
    }

    public PduHeaders getHeaders() {
        return headers;
    }

    public int getMessageType() {
        return headers.getOctet(140);
    }

    public void setMessageType(int value) throws InvalidHeaderValueException {
        headers.setOctet(value, 140);
    }

    public void setMmsVersion(int value) throws InvalidHeaderValueException {
        headers.setOctet(value, 141);
    }

    public void setFrom(Address value) {
        headers.setEncodedStringValue(value, 137);
    }
}
