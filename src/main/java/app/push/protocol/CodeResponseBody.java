/*
 * Carries one required ResultStatus as field 1 and serializes or parses it. The nested message is
 * stored as a length-prefixed block of its own encoding. getSerializedSize counts that block so
 * toByteArray can size its buffer exactly before writeTo fills it. Parsing loops over tags and
 * stops at the first one it does not recognize. Afterwards it demands both that the input ended
 * there and that the field was present.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class CodeResponseBody implements Message2 {
    private boolean responseCodeSet;
    private ResultStatus responseCode = null;
    private int memoizedSize = -1;

    public boolean hasResponseCode() {
        return responseCodeSet;
    }

    public ResultStatus getResponseCode() {
        return responseCode;
    }

    /**
     * Rejects null, so once the flag is true the getter always returns a non-null value.
     */
    public CodeResponseBody setResponseCode(ResultStatus value) {
        if (value != null) {
            responseCodeSet = true;
            responseCode = value;
            return this;
        }
        throw new NullPointerException();
    }

    private void mergeFrom(CodedInputStream inputStream) throws IOException {
        while (true) {
            int tag = inputStream.readTag();
            switch (tag) {
                case 10:
                    ResultStatus obj_responseCode = new ResultStatus();
                    // The block's bytes are parsed by ResultStatus's own mergeFrom(byte[]) into a
                    // new instance, not merged into the existing one.
                    obj_responseCode.mergeFrom(inputStream.readBytes().toByteArray());
                    setResponseCode(obj_responseCode);
                    break;
                default:
                    return;
            }
        }
    }

    private void checkInitialized() throws InvalidProtocolBufferException {
        if (!responseCodeSet) {
            throw new InvalidProtocolBufferException("missing field: responseCode");
        }
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // Throws before writing anything when responseCode was never set, so no partial output is
        // produced.
        checkInitialized();
        if (hasResponseCode()) {
            output.writeByteArray(1, getResponseCode().toByteArray());
        }
    }

    public int getSerializedSize() {
        // memoizedSize is never assigned, so the size is recomputed on every call
        int size = memoizedSize;
        if (size == -1) {
            size = 0;
            if (hasResponseCode()) {
                size = 0 + CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getResponseCode().toByteArray()));
            }
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            byte[] data = new byte[getSerializedSize()];
            CodedOutputStream output = CodedOutputStream.newInstance(data);
            writeTo(output);
            output.checkNoSpaceLeft();
            return data;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }

    public void mergeFrom(byte[] data) {
        try {
            CodedInputStream codedInput = CodedInputStream.newInstance(data, 0, data.length);
            mergeFrom(codedInput);
            // Checks that parsing stopped at end of input, tag 0, rather than at an unlisted tag.
            codedInput.checkLastTagWas(0);
            checkInitialized();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
