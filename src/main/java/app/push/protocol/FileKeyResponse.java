/*
 * Encodes and decodes a response with four fields: a required nested ResultStatus (field 1), an
 * optional int32 slice number (2), optional raw bytes (3) and an optional nested FileKeyRequest
 * (4). Each value is paired with a presence flag that only its setter raises, so only fields that
 * were set are counted and written. toByteArray sizes an exact buffer through getSerializedSize
 * and fills it through writeTo. mergeFrom(byte[]) dispatches on tags into the same setters and
 * then requires responseCode. The nested messages round-trip through their own toByteArray and
 * mergeFrom, so their required-field rules also apply here.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class FileKeyResponse implements Message2 {
    private boolean responseCodeSet = false;
    private ResultStatus responseCode = null;

    private boolean sliceNoSet = false;
    /**
     * getSliceNo returns 0 until a value is set or parsed; hasSliceNo separates this default from
     * an explicit 0, which is still written.
     */
    private Integer sliceNo = 0;

    private boolean dataSet = false;
    private ByteString data = null;

    private boolean requestSet = false;
    private FileKeyRequest request = null;

    private int memoizedSize = -1;

    public boolean hasResponseCode() {
        return this.responseCodeSet;
    }

    public ResultStatus getResponseCode() {
        return this.responseCode;
    }

    public FileKeyResponse setResponseCode(ResultStatus responseCode) {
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

    /**
     * Rejecting null means getSliceNo().intValue() in writeTo and getSerializedSize cannot fail
     * once the flag is set.
     */
    public FileKeyResponse setSliceNo(Integer sliceNo) {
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

    public FileKeyResponse setData(ByteString data) {
        if (data == null) {
            throw new NullPointerException();
        }
        this.dataSet = true;
        this.data = data;
        return this;
    }

    public boolean hasRequest() {
        return this.requestSet;
    }

    public FileKeyRequest getRequest() {
        return this.request;
    }

    public FileKeyResponse setRequest(FileKeyRequest request) {
        if (request == null) {
            throw new NullPointerException();
        }
        this.requestSet = true;
        this.request = request;
        return this;
    }

    private void mergeFrom(CodedInputStream codedInputStream) throws IOException {
        while (true) {
            switch (codedInputStream.readTag()) {
                case 0:
                    return;
                case 10:
                    ResultStatus resultStatus = new ResultStatus();
                    resultStatus.mergeFrom(codedInputStream.readBytes().toByteArray());
                    setResponseCode(resultStatus);
                    break;
                // Tag 16 is field 2 with wire type 0 (varint): 2 << 3 | 0.
                case 16:
                    setSliceNo(Integer.valueOf(codedInputStream.readInt32()));
                    break;
                case 26:
                    // The ByteString from readBytes is stored as it is; its contents are not
                    // interpreted here.
                    setData(codedInputStream.readBytes());
                    break;
                // Tag 34 is field 4, length-delimited. The embedded FileKeyRequest runs its own
                // required-field check, so a nested request without fileKey makes this whole parse
                // fail.
                case 34:
                    FileKeyRequest fileKeyRequest = new FileKeyRequest();
                    fileKeyRequest.mergeFrom(codedInputStream.readBytes().toByteArray());
                    setRequest(fileKeyRequest);
                    break;
                // Any other tag ends parsing at this point, including a known field number that
                // arrives with a different wire type.
                default:
                    return;
            }
        }
    }

    private void checkRequiredFields() throws InvalidProtocolBufferException {
        if (!this.responseCodeSet) {
            throw new InvalidProtocolBufferException("missing field: responseCode");
        }
    }

    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // The check runs before anything is written, so a missing responseCode fails without
        // leaving partial output in the stream.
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
        if (hasRequest()) {
            codedOutputStream.writeByteArray(4, getRequest().toByteArray());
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
            // Int32 size depends on the value. Slice number 300 takes 1 tag byte plus 2 varint
            // bytes; a negative value takes 10 varint bytes.
            i += CodedOutputStream.computeInt32Size(2, getSliceNo().intValue());
        }
        if (hasData()) {
            i += CodedOutputStream.computeBytesSize(3, getData());
        }
        if (hasRequest()) {
            i += CodedOutputStream.computeBytesSize(4, ByteString.copyFrom(getRequest().toByteArray()));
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
            // Confirms that the loop ended on tag 0, the end of input, rather than on an
            // unrecognized tag.
            input.checkLastTagWas(0);
            checkRequiredFields();
        } catch (IOException e) {
            // Both malformed bytes and a missing responseCode reach the caller as unchecked
            // exceptions, so this method declares no checked ones.
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
