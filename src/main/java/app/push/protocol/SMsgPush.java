/*
 * Holds a message of three required fields (a nested MsgKey, a string and raw bytes) and converts
 * it to and from protobuf wire bytes. It uses the same key and name fields as OrderPush but has no
 * type field, so payload is field 3 here rather than 4. toByteArray sizes a buffer with
 * getSerializedSize and fills it with writeTo after checkInitialized. parseFrom runs the tag loop,
 * rejects a stop on an unknown tag and then requires all three fields.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public  class SMsgPush implements Message2 {

    public boolean hasSMsgKey() { return sMsgKeySet; }
    private boolean sMsgKeySet;
    public MsgKey getSMsgKey() { return sMsgKey; }
    public SMsgPush setSMsgKey(MsgKey value) {
        if (value == null) { throw new NullPointerException(); }
        sMsgKeySet = true;
        sMsgKey = value;
        return this;
    }
    /**
     * Null until set; the setter keeps the reference it is given without copying.
     */
    private MsgKey sMsgKey = null;

    public boolean hasPackageName() { return packageNameSet; }
    private boolean packageNameSet;
    public String getPackageName() { return packageName; }
    public SMsgPush setPackageName(String value) {
        if (value == null) { throw new NullPointerException(); }
        packageNameSet = true;
        packageName = value;
        return this;
    }
    /**
     * The empty string is only the unset value. An explicitly set empty name is still written and
     * satisfies the required check.
     */
    private String packageName = "";

    public boolean hasPayload() { return payloadSet; }
    private boolean payloadSet;
    public ByteString getPayload() { return payload; }
    public SMsgPush setPayload(ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        payloadSet = true;
        payload = value;
        return this;
    }
    /**
     * Null until set. writeBytes is reached only with the flag raised, and the setter refuses
     * null.
     */
    private ByteString payload = null;





    private int memoizedSize = -1;
    // Reads fields until the end of input or the first unknown tag.
    private void mergeFrom(final CodedInputStream input) throws IOException {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                default:
                    return;
                case 10:
                    // Tag 10, field 1: the length-delimited bytes are copied out and parsed into a
                    // new MsgKey, replacing any earlier key.
                    final MsgKey value0 = new MsgKey();
                    final byte[] bytes0 = input.readBytes().toByteArray();
                    value0.mergeFrom(bytes0);
                    setSMsgKey(value0);
                    break;
                case 18:
                    setPackageName(input.readString());
                    break;
                // Tag 26 is field 3 with length-delimited wire type (3 << 3 | 2).
                case 26:
                    setPayload(input.readBytes());
                    break;
            }
        }
    }
    /**
     * All three fields must be set. parseFrom checks this only after the loop, so on failure the
     * fields already read stay stored in this object.
     */
    private void checkInitialized() throws InvalidProtocolBufferException {
        if (!sMsgKeySet) throw new InvalidProtocolBufferException("missing field: sMsgKey");
        if (!packageNameSet) throw new InvalidProtocolBufferException("missing field: packageName");
        if (!payloadSet) throw new InvalidProtocolBufferException("missing field: payload");
    }


    public void writeTo(final CodedOutputStream output)
            throws IOException {
        checkInitialized();
        if (hasSMsgKey()) {
            // Writes follow field numbers 1 to 3. getSerializedSize must add a term for each field
            // written here, or toByteArray fails.
            output.writeByteArray(1, getSMsgKey().toByteArray());
        }
        if (hasPackageName()) {
            output.writeString(2, getPackageName());
        }
        if (hasPayload()) {
            output.writeBytes(3, getPayload());
        }
    }

    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (hasSMsgKey()) {
            size += CodedOutputStream
                    .computeBytesSize(1, ByteString.copyFrom(getSMsgKey().toByteArray()));
        }
        if (hasPackageName()) {
            size += CodedOutputStream
                    .computeStringSize(2, getPackageName());
        }
        if (hasPayload()) {
            // Example: a 100-byte payload adds 1 tag + 1 length byte + 100 = 102. At 128 bytes the
            // length varint grows to two bytes, giving 131.
            size += CodedOutputStream
                    .computeBytesSize(3, getPayload());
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
            // Catches the stop on an unknown tag, which mergeFrom signals only by returning.
            input.checkLastTagWas(0);
            checkInitialized();
        } catch (IOException e) {
            throw new RuntimeException(
                    "Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
