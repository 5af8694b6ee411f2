/*
 * Wraps a single required ResultStatus as protobuf field 1, encoded as a length-delimited blob of
 * the nested message's own bytes. toByteArray sizes its buffer with getSerializedSize and fills it
 * with writeTo. The byte-array mergeFrom parses through the private tag loop and then verifies
 * that the status arrived.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class ResultCodeResponse implements Message2 {

    /**
     * Only setResponseCode turns this flag on. getResponseCode returns null while it is off.
     */
    private boolean responseCodeSet = false;
    private ResultStatus responseCode = null;
    private int memoizedSize = -1;

    public boolean hasResponseCode() {
        return this.responseCodeSet;
    }

    public ResultStatus getResponseCode() {
        return this.responseCode;
    }

    /**
     * Null is refused, so a set status is never null. The instance is returned for chaining.
     */
    public ResultCodeResponse setResponseCode(ResultStatus paramResultStatus) {
        if (paramResultStatus == null) {
            throw new NullPointerException();
        }
        this.responseCodeSet = true;
        this.responseCode = paramResultStatus;
        return this;
    }

    private void mergeFrom(CodedInputStream input) throws IOException {
        // Reads fields until the end of input or an unknown tag
        while (true) {
            int i = input.readTag();
            switch (i) {
                default:
                    return;
                // Tag 10 = (1 << 3) | 2, field 1 length-delimited. The payload becomes a fresh
                // ResultStatus, and a later duplicate tag replaces it.
                case 10:
                    ResultStatus localResultStatus = new ResultStatus();
                    localResultStatus.mergeFrom(input.readBytes().toByteArray());
                    setResponseCode(localResultStatus);
                    break;
            }
        }
    }

    private void checkRequiredFields()
            throws InvalidProtocolBufferException {
        if (!this.responseCodeSet) {
            throw new InvalidProtocolBufferException("missing field: responseCode");
        }
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
        // An unset status fails here before anything is written.
        checkRequiredFields();
        if (hasResponseCode()) {
            output.writeByteArray(1, getResponseCode().toByteArray());
        }
    }

    public int getSerializedSize() {
        int i = this.memoizedSize;
        if (i != -1) {
            return i;
        }
        i = 0;
        // A ResultStatus of 3 bytes costs 1 tag byte, 1 length byte and 3 bytes, so 5. With no
        // status set, the size is 0.
        if (hasResponseCode()) {
            i += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getResponseCode().toByteArray()));
        }
        return i;
    }

    @Override
    public byte[] toByteArray() {
        try {
            byte[] arrayOfByte = new byte[getSerializedSize()];
            CodedOutputStream localCodedOutputStream = CodedOutputStream.newInstance(arrayOfByte);
            writeTo(localCodedOutputStream);
            // The buffer is sized exactly, so this catches writeTo producing fewer bytes than
            // predicted.
            localCodedOutputStream.checkNoSpaceLeft();
            return arrayOfByte;
        } catch (IOException e) {
            // toByteArray declares no checked exceptions, so every failure from writeTo reaches
            // the caller unchecked.
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }

    public void mergeFrom(byte[] paramArrayOfByte) {
        try {
            CodedInputStream localCodedInputStream = CodedInputStream.newInstance(paramArrayOfByte, 0, paramArrayOfByte.length);
            mergeFrom(localCodedInputStream);
            // Rejects input whose parse loop stopped on an unhandled tag rather than at the end.
            localCodedInputStream.checkLastTagWas(0);
            checkRequiredFields();
            return;
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
