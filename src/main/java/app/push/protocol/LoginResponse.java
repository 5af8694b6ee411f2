/*
 * Pairs a required ResultStatus with an optional ExtendedRegisterRequest and converts both to and
 * from the protobuf wire format. Each is carried as a length-delimited byte blob, under field 1
 * and field 2. Setters mark presence, and writeTo and getSerializedSize skip absent fields.
 * writeTo and the byte-array mergeFrom refuse an object whose responseCode was never set.
 * toByteArray combines getSerializedSize with writeTo, so the two must stay in step.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class LoginResponse implements Message2 {

    /**
     * Presence flags are turned on only by the setters, so hasToken stays false for a parsed
     * response that carried no field 2.
     */
    private boolean responseCodeSet = false;
    private ResultStatus responseCode = null;
    private boolean tokenSet = false;
    private ExtendedRegisterRequest token = null;
    private int memoizedSize = -1;

    public boolean hasResponseCode() {
        return this.responseCodeSet;
    }

    public ResultStatus getResponseCode() {
        return this.responseCode;
    }

    /**
     * Throws on null and returns this for chaining. A later call replaces the stored status.
     */
    public LoginResponse setResponseCode(ResultStatus paramResultStatus) {
        if (paramResultStatus == null) {
            throw new NullPointerException();
        }
        this.responseCodeSet = true;
        this.responseCode = paramResultStatus;
        return this;
    }

    public boolean hasToken() {
        return this.tokenSet;
    }

    public ExtendedRegisterRequest getToken() {
        return this.token;
    }

    public LoginResponse setToken(ExtendedRegisterRequest paramExtendedRegisterRequest) {
        if (paramExtendedRegisterRequest == null) {
            throw new NullPointerException();
        }
        this.tokenSet = true;
        this.token = paramExtendedRegisterRequest;
        return this;
    }

    /**
     * Merges into this object, so a token set earlier survives input that lacks field 2.
     */
    private void mergeFrom(CodedInputStream input) throws IOException {
        // Reads fields until the end of input or an unknown tag
        while (true) {
            int i = input.readTag();
            switch (i) {
                default:
                    return;
                // Tag 10 is field 1 and tag 18 is field 2, both length-delimited. Each payload is
                // parsed on its own into a fresh nested object before it is stored.
                case 10:
                    ResultStatus localResultStatus = new ResultStatus();
                    localResultStatus.mergeFrom(input.readBytes().toByteArray());
                    setResponseCode(localResultStatus);
                    break;
                case 18:
                    ExtendedRegisterRequest localExtendedRegisterRequest = new ExtendedRegisterRequest();
                    localExtendedRegisterRequest.mergeFrom(input.readBytes().toByteArray());
                    setToken(localExtendedRegisterRequest);
                    break;
            }
        }
    }

    /**
     * Only responseCode is required; a response without a token passes.
     */
    private void checkRequiredFields()
            throws InvalidProtocolBufferException {
        if (!this.responseCodeSet) {
            throw new InvalidProtocolBufferException("missing field: responseCode");
        }
    }

    /**
     * Nested messages are serialized to bytes first, so their own serialization runs inside this
     * call and any failure there aborts it.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        checkRequiredFields();
        if (hasResponseCode()) {
            output.writeByteArray(1, getResponseCode().toByteArray());
        }
        if (hasToken()) {
            output.writeByteArray(2, getToken().toByteArray());
        }
    }

    /**
     * Adds the tag, length prefix and payload of each present field. A ResultStatus that
     * serializes to 5 bytes under field 1 costs 1 + 1 + 5 = 7 bytes. The nested values are
     * serialized here only to learn their length.
     */
    public int getSerializedSize() {
        int i = this.memoizedSize;
        if (i != -1) {
            return i;
        }
        i = 0;
        if (hasResponseCode()) {
            i += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getResponseCode().toByteArray()));
        }
        if (hasToken()) {
            i += CodedOutputStream.computeBytesSize(2, ByteString.copyFrom(getToken().toByteArray()));
        }
        return i;
    }

    @Override
    public byte[] toByteArray() {
        try {
            byte[] arrayOfByte = new byte[getSerializedSize()];
            CodedOutputStream localCodedOutputStream = CodedOutputStream.newInstance(arrayOfByte);
            writeTo(localCodedOutputStream);
            // Fails if writeTo produced fewer bytes than getSerializedSize predicted. Any field
            // change must touch both methods alike.
            localCodedOutputStream.checkNoSpaceLeft();
            return arrayOfByte;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }

    /**
     * A null array fails on its length. Any parse or required-field failure reaches the caller as
     * an unchecked exception.
     */
    public void mergeFrom(byte[] paramArrayOfByte) {
        try {
            CodedInputStream localCodedInputStream = CodedInputStream.newInstance(paramArrayOfByte, 0, paramArrayOfByte.length);
            mergeFrom(localCodedInputStream);
            // Stopping on an unhandled nonzero tag leaves a last tag other than 0, which this
            // check rejects.
            localCodedInputStream.checkLastTagWas(0);
            checkRequiredFields();
            return;
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
