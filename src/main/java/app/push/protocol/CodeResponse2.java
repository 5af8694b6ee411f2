/*
 * Carries a single required ResultStatus in field 1, written as a nested byte block with a length
 * prefix. Serialising computes the exact size first, writes into a buffer of that size, and
 * verifies nothing is left over. Parsing reads tags until an unknown one or end of input, then
 * demands a clean end and a present responseCode.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class CodeResponse2 implements Message2 {



    /**
     * The flag, not a null test, is what writeTo and checkRequiredFields consult; setResponseCode
     * is the only place that raises it.
     */
    private boolean responseCodeSet = false;
    private ResultStatus responseCode = null;
    public boolean hasResponseCode() { return responseCodeSet; }

    public ResultStatus getResponseCode() { return responseCode; }

    public CodeResponse2 setResponseCode(ResultStatus value) {
        if (value == null) {
            throw new NullPointerException();
        }
        responseCodeSet = true;
        this.responseCode = value;
        return this;
    }


    // Reads fields until the end of input or the first unrecognised tag.
    private void mergeFrom(CodedInputStream input)
            throws IOException {
        while (true) {
            // Tag 10 packs field number 1 and wire type 2 (length-delimited) as 1 * 8 + 2.
            int tag = input.readTag();
            switch (tag) {
                case 10: {
                    ResultStatus item = new ResultStatus();
                    // Each occurrence is decoded into a fresh ResultStatus, so the last one in the
                    // input wins.
                    item.mergeFrom(input.readBytes().toByteArray());
                    setResponseCode(item);
                    break;
                }

                // Stops on end of input (tag 0) or on any tag other than 10; the caller tells the
                // two apart.
                default:
                    return;
            }
        }
    }


    private void checkRequiredFields() throws InvalidProtocolBufferException {
        if (!responseCodeSet) {
            throw new InvalidProtocolBufferException(
                    "missing field: responseCode");
        }
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
        // An unset responseCode aborts here, before anything reaches the stream.
        checkRequiredFields();
        if (hasResponseCode()) {
            output.writeByteArray(1, getResponseCode().toByteArray());
        }
    }

    private int memoizedSize = -1;
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (hasResponseCode()) {
            // For a 3-byte ResultStatus this adds 1 tag byte, 1 length byte and 3 payload bytes, 5
            // in all.
            size += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getResponseCode().toByteArray()));
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            byte[] result = new byte[getSerializedSize()];
            CodedOutputStream output = CodedOutputStream.newInstance(result);
            writeTo(output);
            // Fails if writeTo produced fewer bytes than getSerializedSize predicted.
            output.checkNoSpaceLeft();
            return result;
        } catch (IOException e) {
            throw new RuntimeException(
                    "Serializing to a byte array threw an IOException " +
                    "(should never happen).", e);
        }
    }

    public void mergeFrom(byte[] data) {
        try {
            CodedInputStream input = CodedInputStream.newInstance(data, 0, data.length);
            mergeFrom(input);
            // Accepts only input that ended at tag 0; failures surface unchecked.
            input.checkLastTagWas(0);
            checkRequiredFields();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should " +
                    "never happen).", e);
        }
    }

}
