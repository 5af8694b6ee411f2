/*
 * Carries a single optional unsigned 32-bit integer as field 1 and converts it to and from
 * protobuf wire bytes. toByteArray sizes the buffer with getSerializedSize and fills it with
 * writeTo. parseFrom runs the tag loop and rejects input that stops on an unknown tag.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;

import java.io.IOException;

public  class IntValueMessage implements Message2 {

    public boolean hasValue() { return valueSet; }
    private boolean valueSet;
    public Integer getValue() { return value; }
    public IntValueMessage setValue(Integer value) {
        if (value == null) { throw new NullPointerException(); }
        valueSet = true;
        this.value = value;
        return this;
    }
    /**
     * Reads as 0 until set. With the flag unset nothing is written, so toByteArray returns an
     * empty array, and parsing an empty array leaves the flag false.
     */
    private Integer value = 0;




    private int memoizedSize = -1;
    // Reads fields until the end of input or the first unknown tag.
    private void mergeFrom(final CodedInputStream input) throws IOException {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                default:
                    return;
                case 8:
                    // Tag 8 is field 1 as a varint. readUInt32 returns the raw 32 bits in an int,
                    // so values above Integer.MAX_VALUE come back negative.
                    setValue(input.readUInt32());
                    break;
            }
        }
    }
    /**
     * No field is required here, so this check has nothing to reject.
     */
    private void checkInitialized() {
    }


    public void writeTo(final CodedOutputStream output)
            throws IOException {
        checkInitialized();
        if (hasValue()) {
            output.writeUInt32(1, getValue());
        }
    }

    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (hasValue()) {
            // Example: value 5 costs 1 tag byte + 1 varint byte = 2; value 300 needs a two-byte
            // varint, giving 3.
            size += CodedOutputStream
                    .computeUInt32Size(1, getValue());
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
            input.checkLastTagWas(0);
            checkInitialized();
        } catch (IOException e) {
            throw new RuntimeException(
                    "Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
