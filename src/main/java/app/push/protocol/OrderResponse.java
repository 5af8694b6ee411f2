/*
 * Carries an order key, typed as MsgKey, together with a ResultStatus. Both are required and both
 * are encoded as length-delimited nested messages, as fields 1 and 2. Setters raise the has-flags
 * that writeTo and getSerializedSize test. toByteArray depends on getSerializedSize giving the
 * exact length that writeTo produces. mergeFrom parses with readFrom, checks that the input ended
 * cleanly with tag 0, and then enforces both required fields.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class OrderResponse implements Message2 {
    private boolean hasOrderKey = false;
    private MsgKey orderKey = null;
    public boolean hasOrderKey() { return hasOrderKey; }
    public MsgKey getOrderKey() { return orderKey; }
    /**
     * A non-null value is stored and the flag raised. Setting the field again replaces the value,
     * and the flag stays true.
     */
    public OrderResponse setOrderKey(MsgKey value) { if(value==null) { throw new NullPointerException(); } hasOrderKey=true; orderKey=value; return this; }

    private boolean hasResponseCode = false;
    private ResultStatus responseCode = null;
    public boolean hasResponseCode() { return hasResponseCode; }
    public ResultStatus getResponseCode() { return responseCode; }
    public OrderResponse setResponseCode(ResultStatus value) { if(value==null) { throw new NullPointerException(); } hasResponseCode=true; responseCode=value; return this; }

    private void readFrom(CodedInputStream _input_) throws IOException {
        while (true) {
            int tag = _input_.readTag();
            switch (tag) {
                case 0:
                    return;
                // Tag 10 decodes as field 1, wire type 2: the length-prefixed bytes of the order
                // key, parsed into a fresh MsgKey.
                case 10: {
                    final MsgKey value = new MsgKey();
                    value.mergeFrom(_input_.readBytes().toByteArray());
                    setOrderKey(value);
                    break;
                }

                // Tag 18 is field 2, wire type 2, carrying the status as its own nested message.
                case 18: {
                    final ResultStatus value = new ResultStatus();
                    value.mergeFrom(_input_.readBytes().toByteArray());
                    setResponseCode(value);
                    break;
                }

                // Any other tag halts the loop unread. Because the last tag is then not 0, the
                // input fails in mergeFrom.
                default: {
                    return;
                }
            }
        }
    }

    /**
     * Checks run in field order, so when both fields are missing, the error names orderKey.
     */
    private void checkInitialized() throws InvalidProtocolBufferException {
        if (!hasOrderKey()) {
            throw new InvalidProtocolBufferException(
                    "missing field: orderKey");
        }

        if (!hasResponseCode()) {
            throw new InvalidProtocolBufferException(
                    "missing field: responseCode");
        }

    }

    public void writeTo(CodedOutputStream _output_) throws IOException {
        // Refusing incomplete messages here also makes toByteArray fail for them.
        checkInitialized();
        if (hasOrderKey()) {
            _output_.writeByteArray(1, getOrderKey().toByteArray());
        }
        if (hasResponseCode()) {
            _output_.writeByteArray(2, getResponseCode().toByteArray());
        }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // memoizedSerializedSize stays -1, so the size is always computed afresh from the current
        // fields.
        if (size != -1) return size;

        size = 0;
        if (hasOrderKey()) {
            // Measuring the nested key requires serializing it. The resulting byte count must
            // equal what writeByteArray emits for field 1.
            size += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getOrderKey().toByteArray()));
        }
        if (hasResponseCode()) {
            size += CodedOutputStream.computeBytesSize(2, ByteString.copyFrom(getResponseCode().toByteArray()));
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            // An exact-size buffer means that any mismatch between getSerializedSize and writeTo
            // shows up at checkNoSpaceLeft or as a write past the end.
            byte[] data = new byte[getSerializedSize()];
            CodedOutputStream stream = CodedOutputStream.newInstance(data);
            writeTo(stream);
            stream.checkNoSpaceLeft();
            return data;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }

    public void mergeFrom(byte[] data) {
        try {
            CodedInputStream stream = CodedInputStream.newInstance(data, 0, data.length);
            // Fields are written into this object as they are decoded, so a later failure leaves
            // earlier fields set.
            readFrom(stream);
            stream.checkLastTagWas(0);
            checkInitialized();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
