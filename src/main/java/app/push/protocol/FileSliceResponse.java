/*
 * Pairs a required ResultStatus with an optional FileSliceRequest and encodes both as
 * length-delimited fields 1 and 2 in the tag-delimited format. Reading a slice runs
 * FileSliceRequest's full parse, so a response whose slice lacks any of that type's four required
 * fields is rejected as a whole. Writing goes through toByteArray, which sizes a buffer with
 * getSerializedSize and fills it with writeTo once the status requirement is checked.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class FileSliceResponse implements Message2 {
    private boolean hasResponseCode = false;
    private ResultStatus responseCode = null;
    private boolean hasSlice = false;
    private FileSliceRequest slice = null;

    private int memoizedSize = -1;

    public boolean hasResponseCode() {
        return hasResponseCode;
    }

    public ResultStatus getResponseCode() {
        return responseCode;
    }
    public FileSliceResponse setResponseCode(ResultStatus v) {
        if (v == null) {
            throw new NullPointerException();
        }
        hasResponseCode = true;
        responseCode = v;
        return this;
    }
    public boolean hasSlice() {
        return hasSlice;
    }

    public FileSliceRequest getSlice() {
        return slice;
    }
    /**
     * Stores the request object itself, so setter calls made on it afterwards change what this
     * response writes.
     */
    public FileSliceResponse setSlice(FileSliceRequest v) {
        if (v == null) {
            throw new NullPointerException();
        }
        hasSlice = true;
        slice = v;
        return this;
    }
    /**
     * Tag 10 is field 1 and 18 is field 2, both of wire type 2 (length-delimited); any other
     * non-zero tag stops the loop.
     */
    private void readFrom(CodedInputStream input)
        throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return ;
                default: {
                    // unknown fields end parsing
                    return ;
                }
                case 10: {
                    ResultStatus v = new ResultStatus();

                    v.mergeFrom(input.readBytes().toByteArray());

                    this.setResponseCode(v);
                    break;
                }
                case 18: {
                    FileSliceRequest v = new FileSliceRequest();

                    // FileSliceRequest.mergeFrom requires all four of its fields, so an incomplete
                    // slice aborts this parse with an exception.
                    v.mergeFrom(input.readBytes().toByteArray());

                    this.setSlice(v);
                    break;
                }
            }
        }

    }
    /**
     * The slice is optional; only the status must be present.
     */
    private void checkInitialized()
        throws InvalidProtocolBufferException {
        if (!hasResponseCode) {
            throw new InvalidProtocolBufferException(
                    "missing field: responseCode");

        }

    }
    public void writeTo(CodedOutputStream output)
        throws IOException {

        checkInitialized();
        if (hasResponseCode()) {
            output.writeByteArray(1, getResponseCode().toByteArray());
        }
        if (hasSlice()) {
            // The slice's own toByteArray runs its checkInitialized, so an incomplete slice makes
            // writing fail even though the status is set.
            output.writeByteArray(2, getSlice().toByteArray());
        }
    }

    /**
     * Both nested records are serialized once here to measure them and again in writeTo, and the
     * two passes must produce equal lengths.
     */
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1)
            return size;

        size = 0;
        if (hasResponseCode()) {
            size += CodedOutputStream.computeBytesSize(1,
                    ByteString.copyFrom(getResponseCode().toByteArray()));
        }
        if (hasSlice()) {
            size += CodedOutputStream.computeBytesSize(2,
                    ByteString.copyFrom(getSlice().toByteArray()));
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            byte[] b = new byte[getSerializedSize()];
            CodedOutputStream output = CodedOutputStream.newInstance(b);
            writeTo(output);
            output.checkNoSpaceLeft();
            return b;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }
    /**
     * Merges into this instance, so an earlier slice survives input that carries only a status.
     */
    public void mergeFrom(byte[] b) {
        try {
            CodedInputStream input = CodedInputStream.newInstance(b, 0, b.length);
            readFrom(input);
            input.checkLastTagWas(0);
            checkInitialized();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
