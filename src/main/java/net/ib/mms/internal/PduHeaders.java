package net.ib.mms.internal;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Header values keyed by WAP-209 field code (137 From, 151 To, 133 Date, 140 Message-Type, ...).
 * The setters take the value first and the field second.
 */
public class PduHeaders {

    private final HashMap<Integer, Object> values = new HashMap<Integer, Object>();

    public PduHeaders() {
    }

    /**
     * An unset field reads as 0.
     */
    public int getOctet(int field) {
        Integer value = (Integer) values.get(field);
        return value == null ? 0 : value.intValue();
    }

    /**
     * Message-Type takes 128 (m-send-req) to 151 only, MMS-Version a major version of 1.
     */
    public void setOctet(int value, int field) throws InvalidHeaderValueException {
        if (field == 140 && (value < 128 || value > 151)) {
            throw new InvalidHeaderValueException("Invalid Message-Type: " + value);
        }
        if (field == 141 && (value & 0x70) != 0x10) {
            throw new InvalidHeaderValueException("Invalid MMS-Version: " + value);
        }
        values.put(field, value);
    }

    public Address getEncodedStringValue(int field) {
        return (Address) values.get(field);
    }

    public void setEncodedStringValue(Address value, int field) {
        values.put(field, value);
    }

    /**
     * Empty when nothing was appended.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<Address> getEncodedStringValues(int field) {
        ArrayList<Address> list = (ArrayList<Address>) values.get(field);
        return list == null ? new ArrayList<Address>() : list;
    }

    public void appendEncodedStringValue(Address value, int field) {
        ArrayList<Address> list = getEncodedStringValues(field);
        list.add(value);
        values.put(field, list);
    }

    /**
     * -1 when unset.
     */
    public long getLongInteger(int field) {
        Long value = (Long) values.get(field);
        return value == null ? -1 : value.longValue();
    }

    public void setLongInteger(long value, int field) {
        values.put(field, value);
    }

    public byte[] getTextString(int field) {
        return (byte[]) values.get(field);
    }

    public void setTextString(byte[] value, int field) {
        values.put(field, value);
    }
}
