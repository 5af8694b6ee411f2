/*
 * Holds an ordered, repeated list of KeyValue pairs as field 1 and converts it to and from
 * protobuf wire bytes. Each element is written as a length-delimited copy of its own toByteArray
 * output and parsed back through KeyValue.parseFrom, so each item gets its own required-field
 * checks. Parsing appends to the existing list, and an empty list serializes to zero bytes.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public  class KeyValueList implements Message2 {

    /**
     * Returns the live list. Before the first addItems it is the immutable empty list, so adding
     * through it directly fails.
     */
    public List<KeyValue> getItems() {
        return items;
    }
    public KeyValueList addItems(KeyValue value) {
        if (value == null) { throw new NullPointerException(); }
        // Replace the shared immutable empty list on first add
        if (items.isEmpty()) { items = new ArrayList<KeyValue>(); }
        items.add(value);
        itemsSet = true;
        return this;
    }
    private boolean itemsSet;
    private List<KeyValue> items = Collections.emptyList();








    private int memoizedSize = -1;
    // Reads fields until the end of input or the first unknown tag.
    private void mergeFrom(final CodedInputStream input) throws IOException {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                default:
                    return;
                case 10:
                    // Each occurrence of tag 10 adds one element in input order. A nested parse
                    // failure propagates and leaves the items read so far in the list.
                    final KeyValue value0 = new KeyValue();
                    final byte[] bytes0 = input.readBytes().toByteArray();
                    value0.parseFrom(bytes0);
                    addItems(value0);
                    break;
            }
        }
    }
    /**
     * Nothing is required at this level; an empty list is valid.
     */
    private void checkInitialized() {
    }


    public void writeTo(final CodedOutputStream output)
            throws IOException {
        checkInitialized();
        // Each element's toByteArray runs its own required-field check, so an incomplete KeyValue
        // fails the whole write.
        for (KeyValue element : getItems()) {
            output.writeByteArray(1, element.toByteArray());
        }
    }

    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        for (KeyValue element : getItems()) {
            // Serializes each element here and again in writeTo, so the two passes must agree. One
            // 6-byte pair adds 1 tag + 1 length + 6 = 8 bytes.
            size += CodedOutputStream
                    .computeBytesSize(1, ByteString.copyFrom(element.toByteArray()));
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
