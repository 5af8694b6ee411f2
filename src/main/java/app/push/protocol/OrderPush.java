/*
 * Holds a message of four required fields (a nested MsgKey, a string, an OrderTypePojo enum and
 * raw bytes) and converts it to and from protobuf wire bytes. The nested key is written as a
 * length-delimited copy of its own toByteArray output. It is read back by handing those bytes to
 * MsgKey.mergeFrom. toByteArray sizes a buffer with getSerializedSize and fills it with writeTo,
 * which first calls checkInitialized. parseFrom runs the tag loop, rejects a stop on an unknown
 * tag and then requires all four fields.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public  class OrderPush implements Message2 {

    public boolean hasOrderKey() { return orderKeySet; }
    private boolean orderKeySet;
    public MsgKey getOrderKey() { return orderKey; }
    public OrderPush setOrderKey(MsgKey value) {
        if (value == null) { throw new NullPointerException(); }
        orderKeySet = true;
        orderKey = value;
        return this;
    }
    /**
     * Null until set; setOrderKey keeps the reference it is given without copying.
     */
    private MsgKey orderKey = null;

    public boolean hasPackageName() { return packageNameSet; }
    private boolean packageNameSet;
    public String getPackageName() { return packageName; }
    public OrderPush setPackageName(String value) {
        if (value == null) { throw new NullPointerException(); }
        packageNameSet = true;
        packageName = value;
        return this;
    }
    private String packageName = "";

    public boolean hasOrderType() { return orderTypeSet; }
    private boolean orderTypeSet;
    public OrderTypePojo getOrderType() { return orderType; }
    public OrderPush setOrderType(OrderTypePojo value) {
        if (value == null) { throw new NullPointerException(); }
        orderTypeSet = true;
        orderType = value;
        return this;
    }
    /**
     * Null until set or parsed. writeTo calls getNumber on it only when the flag is raised.
     */
    private OrderTypePojo orderType = null;

    public boolean hasPayload() { return payloadSet; }
    private boolean payloadSet;
    public ByteString getPayload() { return payload; }
    public OrderPush setPayload(ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        payloadSet = true;
        payload = value;
        return this;
    }
    private ByteString payload = null;












    private int memoizedSize = -1;
    // Reads fields until the end of input or the first unknown tag.
    private void mergeFrom(final CodedInputStream input) throws IOException {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                default:
                    return;
                // Tag 10 is field 1, length-delimited. The bytes are copied out and parsed into a
                // fresh MsgKey, which then replaces any earlier key.
                case 10:
                    final MsgKey value0 = new MsgKey();
                    final byte[] bytes0 = input.readBytes().toByteArray();
                    value0.mergeFrom(bytes0);
                    setOrderKey(value0);
                    break;
                case 18:
                    setPackageName(input.readString());
                    break;
                // Tag 24 is field 3 as a varint (3 << 3 | 0).
                case 24:
                    final OrderTypePojo value1 =
                            OrderTypePojo.valueOf(input.readEnum());
                    // A number that OrderTypePojo does not map yields null and aborts the parse
                    // with a NullPointerException, which parseFrom does not wrap.
                    if (value1 == null) throw new NullPointerException();
                    setOrderType(value1);
                    break;
                case 34:
                    setPayload(input.readBytes());
                    break;
            }
        }
    }
    /**
     * All four fields are required, including payload, so an order with no bytes to carry needs an
     * explicitly set empty ByteString.
     */
    private void checkInitialized() throws InvalidProtocolBufferException {
        if (!orderKeySet) throw new InvalidProtocolBufferException("missing field: orderKey");
        if (!packageNameSet) throw new InvalidProtocolBufferException("missing field: packageName");
        if (!orderTypeSet) throw new InvalidProtocolBufferException("missing field: orderType");
        if (!payloadSet) throw new InvalidProtocolBufferException("missing field: payload");
    }


    public void writeTo(final CodedOutputStream output)
            throws IOException {
        checkInitialized();
        if (hasOrderKey()) {
            // Serializes the nested key into its own array. getSerializedSize does the same, so
            // the key's output must not change between the two calls or the buffer size will not
            // match.
            output.writeByteArray(1, getOrderKey().toByteArray());
        }
        if (hasPackageName()) {
            output.writeString(2, getPackageName());
        }
        if (hasOrderType()) {
            output.writeEnum(3, getOrderType().getNumber());
        }
        if (hasPayload()) {
            output.writeBytes(4, getPayload());
        }
    }

    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (hasOrderKey()) {
            // Example: a MsgKey serializing to 10 bytes adds 1 tag + 1 length + 10 = 12 bytes, the
            // same count writeByteArray emits.
            size += CodedOutputStream
                    .computeBytesSize(1, ByteString.copyFrom(getOrderKey().toByteArray()));
        }
        if (hasPackageName()) {
            size += CodedOutputStream
                    .computeStringSize(2, getPackageName());
        }
        if (hasOrderType()) {
            size += CodedOutputStream
                    .computeEnumSize(3, getOrderType().getNumber());
        }
        if (hasPayload()) {
            size += CodedOutputStream
                    .computeBytesSize(4, getPayload());
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            final byte[] result = new byte[getSerializedSize()];
            final CodedOutputStream output = CodedOutputStream.newInstance(result);
            writeTo(output);
            // Fails unless writeTo filled exactly the computed size.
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
