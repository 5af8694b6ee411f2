/*
 * Holds a reply made of a required nested ResultStatus as field 1 and an optional nested
 * DeviceStats as field 2, and converts it to and from protobuf wire bytes. Both nested values are
 * written as length-delimited copies of their own toByteArray output. They are parsed back by
 * feeding those bytes to a fresh instance's mergeFrom. toByteArray sizes with getSerializedSize
 * and writes with writeTo. parseFrom runs the tag loop, rejects a stop on an unknown tag and then
 * requires only field 1.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public  class PushResponse2 implements Message2 {

    public boolean hasResponseCode() { return responseCodeSet; }
    private boolean responseCodeSet;
    public ResultStatus getResponseCode() { return responseCode; }
    public PushResponse2 setResponseCode(ResultStatus value) {
        if (value == null) { throw new NullPointerException(); }
        responseCodeSet = true;
        responseCode = value;
        return this;
    }
    private ResultStatus responseCode = null;
    /**
     * Returns the same field as getResponseCode; both give null before a code is set or parsed.
     */
    public ResultStatus getResult() { return responseCode; }

    public boolean hasData() { return dataSet; }
    private boolean dataSet;
    public DeviceStats getData() { return data; }
    public PushResponse2 setData(DeviceStats value) {
        if (value == null) { throw new NullPointerException(); }
        dataSet = true;
        data = value;
        return this;
    }
    /**
     * Optional: stays null when the reply carries no stats, so callers check hasData first.
     */
    private DeviceStats data = null;












    private int memoizedSize = -1;
    // Reads fields until the end of input or the first unknown tag.
    private void mergeFrom(final CodedInputStream input) throws IOException {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                default:
                    return;
                case 10:
                    // Each nested value is parsed from a copy of its length-delimited bytes into a
                    // new object, so a repeated tag replaces the earlier value rather than merging
                    // into it.
                    final ResultStatus value0 = new ResultStatus();
                    final byte[] bytes0 = input.readBytes().toByteArray();
                    value0.mergeFrom(bytes0);
                    setResponseCode(value0);
                    break;
                case 18:
                    final DeviceStats value1 = new DeviceStats();
                    final byte[] bytes1 = input.readBytes().toByteArray();
                    value1.mergeFrom(bytes1);
                    setData(value1);
                    break;
            }
        }
    }
    /**
     * Only the response code is required; a reply with no data field parses and writes normally.
     */
    private void checkInitialized() throws InvalidProtocolBufferException {
        if (!responseCodeSet) throw new InvalidProtocolBufferException("missing field: responseCode");
    }


    public void writeTo(final CodedOutputStream output)
            throws IOException {
        checkInitialized();
        if (hasResponseCode()) {
            output.writeByteArray(1, getResponseCode().toByteArray());
        }
        if (hasData()) {
            output.writeByteArray(2, getData().toByteArray());
        }
    }

    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (hasResponseCode()) {
            // The nested message is serialized once here for its size and again in writeTo. A
            // ResultStatus of 4 bytes adds 1 tag + 1 length + 4 = 6.
            size += CodedOutputStream
                    .computeBytesSize(1, ByteString.copyFrom(getResponseCode().toByteArray()));
        }
        if (hasData()) {
            size += CodedOutputStream
                    .computeBytesSize(2, ByteString.copyFrom(getData().toByteArray()));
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
            // Rejects input that stopped on an unknown tag; only the end of data leaves the last
            // tag at 0.
            input.checkLastTagWas(0);
            checkInitialized();
        } catch (IOException e) {
            throw new RuntimeException(
                    "Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
