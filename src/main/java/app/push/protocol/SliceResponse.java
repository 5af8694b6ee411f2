/*
 * Encodes and decodes a response for one file slice. It has a required nested ResultStatus (field
 * 1), an optional int32 slice number (2), optional slice bytes (3) and an optional nested
 * FileSliceRequest2 (4). Each setter stores a value and raises a presence flag; getSerializedSize
 * and writeTo walk the same flags in the same field order. That agreement is what lets toByteArray
 * fill an exactly sized buffer. mergeFrom(byte[]) maps tags back to the setters and finishes by
 * requiring responseCode. The nested FileSliceRequest2 brings its own two required fields into
 * both directions.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class SliceResponse implements Message2 {
    private boolean responseCodeSet = false;
    private ResultStatus responseCode = null;

    private boolean sliceNoSet = false;
    /**
     * The getter returns 0 until a value is set; only sliceNoSet decides whether field 2 is
     * written.
     */
    private Integer sliceNo = 0;

    private boolean dataSet = false;
    private ByteString data = null;

    private boolean sliceSet = false;
    /**
     * Holds a nested request that must carry fileKey and sliceNo itself, or serializing this
     * response throws.
     */
    private FileSliceRequest2 slice = null;

    private int memoizedSize = -1;

    public boolean hasResponseCode() {
        return this.responseCodeSet;
    }

    public ResultStatus getResponseCode() {
        return this.responseCode;
    }

    public SliceResponse setResponseCode(ResultStatus responseCode) {
        if (responseCode == null) {
            throw new NullPointerException();
        }
        this.responseCodeSet = true;
        this.responseCode = responseCode;
        return this;
    }

    public boolean hasSliceNo() {
        return this.sliceNoSet;
    }

    public Integer getSliceNo() {
        return this.sliceNo;
    }

    public SliceResponse setSliceNo(Integer sliceNo) {
        if (sliceNo == null) {
            throw new NullPointerException();
        }
        this.sliceNoSet = true;
        this.sliceNo = sliceNo;
        return this;
    }

    public boolean hasData() {
        return this.dataSet;
    }

    public ByteString getData() {
        return this.data;
    }

    public SliceResponse setData(ByteString data) {
        if (data == null) {
            throw new NullPointerException();
        }
        this.dataSet = true;
        this.data = data;
        return this;
    }

    public boolean hasSlice() {
        return this.sliceSet;
    }

    public FileSliceRequest2 getSlice() {
        return this.slice;
    }

    public SliceResponse setSlice(FileSliceRequest2 slice) {
        if (slice == null) {
            throw new NullPointerException();
        }
        this.sliceSet = true;
        this.slice = slice;
        return this;
    }

    private void mergeFrom(CodedInputStream codedInputStream) throws IOException {
        while (true) {
            switch (codedInputStream.readTag()) {
                case 0:
                    return;
                // Tag 10 is field 1, length-delimited. The ResultStatus is rebuilt from the
                // embedded bytes and replaces any earlier one.
                case 10:
                    ResultStatus resultStatus = new ResultStatus();
                    resultStatus.mergeFrom(codedInputStream.readBytes().toByteArray());
                    setResponseCode(resultStatus);
                    break;
                // Tag 16 is field 2 as a varint int32.
                case 16:
                    setSliceNo(Integer.valueOf(codedInputStream.readInt32()));
                    break;
                case 26:
                    // Tag 26 is field 3. The bytes are taken as they are, so a large slice is
                    // carried in one ByteString.
                    setData(codedInputStream.readBytes());
                    break;
                // Tag 34 is 4 << 3 | 2. The embedded FileSliceRequest2 checks its own fileKey and
                // sliceNo, so an incomplete one fails this parse.
                case 34:
                    FileSliceRequest2 fileSliceRequest2 = new FileSliceRequest2();
                    fileSliceRequest2.mergeFrom(codedInputStream.readBytes().toByteArray());
                    setSlice(fileSliceRequest2);
                    break;
                // Any other tag ends parsing there without skipping its value.
                default:
                    return;
            }
        }
    }

    private void checkRequiredFields() throws InvalidProtocolBufferException {
        // responseCode is the only required field; slice number, data and slice may all be absent.
        if (!this.responseCodeSet) {
            throw new InvalidProtocolBufferException("missing field: responseCode");
        }
    }

    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        checkRequiredFields();
        if (hasResponseCode()) {
            codedOutputStream.writeByteArray(1, getResponseCode().toByteArray());
        }
        if (hasSliceNo()) {
            codedOutputStream.writeInt32(2, getSliceNo().intValue());
        }
        if (hasData()) {
            codedOutputStream.writeBytes(3, getData());
        }
        if (hasSlice()) {
            // getSlice().toByteArray() runs the nested required-field check, so a slice missing
            // fileKey or sliceNo aborts writing at this point.
            codedOutputStream.writeByteArray(4, getSlice().toByteArray());
        }
    }

    public int getSerializedSize() {
        int i = this.memoizedSize;
        if (i != -1) {
            return i;
        }
        i = 0;
        if (hasResponseCode()) {
            i = 0 + CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getResponseCode().toByteArray()));
        }
        if (hasSliceNo()) {
            i += CodedOutputStream.computeInt32Size(2, getSliceNo().intValue());
        }
        if (hasData()) {
            // Worked size for 1000 data bytes: 1 tag byte + 2 length bytes + 1000 = 1003.
            i += CodedOutputStream.computeBytesSize(3, getData());
        }
        if (hasSlice()) {
            // The nested slice is serialized just to measure it, and writeTo serializes it again.
            i += CodedOutputStream.computeBytesSize(4, ByteString.copyFrom(getSlice().toByteArray()));
        }
        return i;
    }

    @Override
    public byte[] toByteArray() {
        try {
            byte[] bytes = new byte[getSerializedSize()];
            CodedOutputStream output = CodedOutputStream.newInstance(bytes);
            writeTo(output);
            output.checkNoSpaceLeft();
            return bytes;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }

    public void mergeFrom(byte[] bytes) {
        try {
            CodedInputStream input = CodedInputStream.newInstance(bytes, 0, bytes.length);
            mergeFrom(input);
            // Rejects input that stopped on an unrecognized tag, even when responseCode was
            // already read.
            input.checkLastTagWas(0);
            checkRequiredFields();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
