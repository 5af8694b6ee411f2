/*
 * Holds one required nested ExtendedRegisterRequest, appAccessToken, and converts it to and from
 * the protobuf wire format through the CodedInputStream and CodedOutputStream helpers. Callers
 * fill it with the chained setter and then call toByteArray, which sizes a buffer with
 * getSerializedSize and fills it with writeTo. The byte-array mergeFrom goes the other way: it
 * runs the private stream-based mergeFrom and then checks the required field. The nested value
 * travels as a length-delimited blob under field 1, so its own toByteArray or mergeFrom runs
 * inside these calls.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class AccessTokenRequest implements Message2 {

    /**
     * Presence is kept apart from the value. hasAppAccessToken reports whether the setter has run,
     * and only the setter turns this flag on.
     */
    private boolean appAccessTokenSet = false;
    private ExtendedRegisterRequest appAccessToken = null;
    private int memoizedSize = -1;

    public boolean hasAppAccessToken() {
        return this.appAccessTokenSet;
    }

    public ExtendedRegisterRequest getAppAccessToken() {
        return this.appAccessToken;
    }

    /**
     * Rejects null, so a set flag always comes with a usable value. A second call replaces the
     * earlier value and returns this for chaining.
     */
    public AccessTokenRequest setAppAccessToken(ExtendedRegisterRequest paramExtendedRegisterRequest) {
        if (paramExtendedRegisterRequest == null) {
            throw new NullPointerException();
        }
        this.appAccessTokenSet = true;
        this.appAccessToken = paramExtendedRegisterRequest;
        return this;
    }

    private void mergeFrom(CodedInputStream input) throws IOException {
        // Reads fields until the end of input or an unknown tag
        while (true) {
            int i = input.readTag();
            switch (i) {
                default:
                    return;
                // Tag 10 is (field 1 << 3) | 2, field 1 with the length-delimited wire type, which
                // matches writeByteArray(1, ...) in writeTo. The payload bytes are parsed as a
                // separate, fresh ExtendedRegisterRequest.
                case 10:
                    ExtendedRegisterRequest localExtendedRegisterRequest = new ExtendedRegisterRequest();
                    localExtendedRegisterRequest.mergeFrom(input.readBytes().toByteArray());
                    setAppAccessToken(localExtendedRegisterRequest);
                    break;
            }
        }
    }

    private void checkRequiredFields()
            throws InvalidProtocolBufferException {
        if (!this.appAccessTokenSet) {
            throw new InvalidProtocolBufferException("missing field: appAccessToken");
        }
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Runs before any byte is written, so a request with no token fails here and the stream
        // stays untouched.
        checkRequiredFields();
        if (hasAppAccessToken()) {
            output.writeByteArray(1, getAppAccessToken().toByteArray());
        }
    }

    public int getSerializedSize() {
        int i = this.memoizedSize;
        if (i != -1) {
            return i;
        }
        i = 0;
        if (hasAppAccessToken()) {
            // Worked example: a nested message that serializes to 5 bytes costs 1 tag byte, 1
            // length byte and 5 payload bytes, 7 in all.
            i += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getAppAccessToken().toByteArray()));
        }
        return i;
    }

    @Override
    public byte[] toByteArray() {
        try {
            byte[] arrayOfByte = new byte[getSerializedSize()];
            CodedOutputStream localCodedOutputStream = CodedOutputStream.newInstance(arrayOfByte);
            writeTo(localCodedOutputStream);
            // The buffer was sized exactly, so this fails if writeTo wrote fewer bytes than
            // getSerializedSize predicted.
            localCodedOutputStream.checkNoSpaceLeft();
            return arrayOfByte;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }

    public void mergeFrom(byte[] paramArrayOfByte) {
        try {
            CodedInputStream localCodedInputStream = CodedInputStream.newInstance(paramArrayOfByte, 0, paramArrayOfByte.length);
            mergeFrom(localCodedInputStream);
            // A nonzero last tag means the loop stopped on a tag this class does not handle.
            // checkLastTagWas(0) rejects that instead of silently dropping the rest of the input.
            localCodedInputStream.checkLastTagWas(0);
            checkRequiredFields();
            return;
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
