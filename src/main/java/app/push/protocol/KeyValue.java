/*
 * Holds a pair of strings as fields 1 and 2, both required, and converts it to and from protobuf
 * wire bytes. Setters raise per-field flags, and writeTo and getSerializedSize emit only flagged
 * fields. checkInitialized refuses a pair missing either string, both before writing and after
 * parsing. KeyValueList parses each of its elements through parseFrom.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public  class KeyValue implements Message2 {

    public boolean hasKey() { return keySet; }
    private boolean keySet;
    public String getKey() { return key; }
    public KeyValue setKey(String value) {
        if (value == null) { throw new NullPointerException(); }
        keySet = true;
        key = value;
        return this;
    }
    /**
     * The empty string is only the unset default. hasKey, not the value, tells whether a key was
     * given, and an explicitly empty key still counts as present.
     */
    private String key = "";

    public boolean hasValue() { return valueSet; }
    private boolean valueSet;
    public String getValue() { return value; }
    public KeyValue setValue(String value) {
        if (value == null) { throw new NullPointerException(); }
        valueSet = true;
        this.value = value;
        return this;
    }
    private String value = "";




    private int memoizedSize = -1;
    // Reads fields until the end of input or the first unknown tag.
    private void mergeFrom(final CodedInputStream input) throws IOException {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                default:
                    return;
                // Tags 10 and 18 are fields 1 and 2 with length-delimited wire type; a repeated
                // field overwrites the earlier value.
                case 10:
                    setKey(input.readString());
                    break;
                case 18:
                    setValue(input.readString());
                    break;
            }
        }
    }
    /**
     * Both strings are required. writeTo and parseFrom fail on a pair lacking either one, and
     * inside KeyValueList such a failure aborts parsing of the whole list.
     */
    private void checkInitialized() throws InvalidProtocolBufferException {
        if (!keySet) throw new InvalidProtocolBufferException("missing field: key");
        if (!valueSet) throw new InvalidProtocolBufferException("missing field: value");
    }


    public void writeTo(final CodedOutputStream output)
            throws IOException {
        checkInitialized();
        if (hasKey()) {
            output.writeString(1, getKey());
        }
        if (hasValue()) {
            output.writeString(2, getValue());
        }
    }

    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (hasKey()) {
            // Example: key "k" and value "v" each cost 1 tag + 1 length + 1 byte, so the message
            // is 6 bytes.
            size += CodedOutputStream
                    .computeStringSize(1, getKey());
        }
        if (hasValue()) {
            size += CodedOutputStream
                    .computeStringSize(2, getValue());
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            final byte[] result = new byte[getSerializedSize()];
            final CodedOutputStream output = CodedOutputStream.newInstance(result);
            writeTo(output);
            output.checkNoSpaceLeft();
            return result;
        } catch (IOException e) {
            throw new RuntimeException(
                    "Serializing to a byte array threw an IOException "
                            + "(should never happen).", e);
        }
    }

    @Override
    public void mergeFrom(final byte[] data) {
        parseFrom(data);
    }

    public void parseFrom(final byte[] data) {
        try {
            final CodedInputStream input =
                    CodedInputStream.newInstance(data, 0, data.length);
            mergeFrom(input);
            // Rejects input that stopped on an unknown tag rather than at the end of data.
            input.checkLastTagWas(0);
            checkInitialized();
        } catch (IOException e) {
            throw new RuntimeException(
                    "Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
