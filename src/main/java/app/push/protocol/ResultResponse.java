/*
 * Wraps one required ResultStatus message as field 1. Writing embeds the status's toByteArray
 * output as a byte field, and reading hands that field's bytes to a fresh ResultStatus's
 * mergeFrom. toByteArray sizes, writes and checks the fill, while mergeFrom parses, checks the
 * final tag and then checks the required field.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * 响应结果
 *
 * @访问修饰 <strong>public</strong>
 */
public class ResultResponse
    implements Message2
{

    private boolean responseCodeSet = false;
    /**
     * Null until setResponseCode runs; getResponseCode returns null while hasResponseCode is
     * false.
     */
    private app.push.protocol.ResultStatus responseCode = null;
    public boolean hasResponseCode() { return responseCodeSet; }
    public app.push.protocol.ResultStatus getResponseCode() { return responseCode; }
    /**
     * 响应码
     * @param value 必需参数
     */
    public ResultResponse setResponseCode(app.push.protocol.ResultStatus value) {
        if (value == null) {
          throw new NullPointerException();
        }
        responseCodeSet = true;
        responseCode = value;
        return this;
    }





    private int memoizedSize = -1;


    private void mergeFields(final CodedInputStream input) throws java.io.IOException {
        while (true) {
            switch (input.readTag()) {
                default: {
                    return;
                }
                // 0xa is field 1 with wire type 2 (length-delimited). Each occurrence builds a new
                // ResultStatus and replaces the stored one, so two entries do not merge.
                case 0xa: {
                    app.push.protocol.ResultStatus value = new app.push.protocol.ResultStatus();
                    value.mergeFrom(input.readBytes().toByteArray());
                    this.setResponseCode(value);
                    break;
                }
            }
        }
    }


    private void checkRequiredFields() throws InvalidProtocolBufferException {
        // The single field is required, so an empty input or an unset message is rejected.
        if (!responseCodeSet) {
          throw new InvalidProtocolBufferException("missing field: responseCode");
        }

    }

    public void writeTo(final CodedOutputStream output) throws java.io.IOException {
        checkRequiredFields();
        if (hasResponseCode()) {
            // The nested status is serialized to bytes and written as a length-delimited field.
            output.writeByteArray(1, getResponseCode().toByteArray());
        }
    }

    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (hasResponseCode()) {
            // The status is serialized here for sizing and again in writeTo. Both lengths must
            // match, or checkNoSpaceLeft in toByteArray fails.
            size += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getResponseCode().toByteArray()));
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            byte[] result = new byte[getSerializedSize()];
            final CodedOutputStream output = CodedOutputStream.newInstance(result);
            writeTo(output);
            // Fails if writeTo wrote fewer bytes than getSerializedSize reported.
            output.checkNoSpaceLeft();
            return result;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException " +
                    "(should never happen).", e);
        }
    }

    public void mergeFrom(byte[] data) {
        try {
            final CodedInputStream input = CodedInputStream.newInstance(data, 0, data.length);
            mergeFields(input);
            // Tests that the tag ending the parse was 0, meaning end of input rather than an
            // unlisted tag.
            input.checkLastTagWas(0);
            checkRequiredFields();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should " +
                    "never happen).", e);
        }
    }
}
