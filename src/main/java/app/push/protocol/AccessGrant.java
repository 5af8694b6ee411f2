/*
 * Carries two required fields, a nested ExtendedRegisterRequest as field 1 and a Boolean as field
 * 2, and converts them to and from protobuf-style bytes. The chained setters store a value and
 * raise its has-flag, and checkInitialized, writeTo and getSerializedSize all read those flags.
 * toByteArray sizes a buffer with getSerializedSize and fills it with writeTo. mergeFrom(byte[])
 * parses tags into the setters and then requires both fields.
 */
package app.push.protocol;

import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;
import ib.push.protocol.base.FieldReader;
import app.push.protocol.message.Message2;

import java.io.IOException;

public class AccessGrant implements Message2 {
    private boolean hasAppAccessToken = false;
    private ExtendedRegisterRequest appAccessToken = null;

    public boolean hasAppAccessToken() {
        return this.hasAppAccessToken;
    }

    public ExtendedRegisterRequest getAppAccessToken() {
        return this.appAccessToken;
    }

    /**
     * Rejects null, so a raised has-flag always comes with a value that writeTo and
     * getSerializedSize can dereference. A second call replaces the first value.
     */
    public AccessGrant setAppAccessToken(ExtendedRegisterRequest value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasAppAccessToken = true;
        this.appAccessToken = value;
        return this;
    }

    private boolean hasGranted = false;
    private Boolean granted = false;

    public boolean hasGranted() {
        return this.hasGranted;
    }

    public Boolean getGranted() {
        return this.granted;
    }

    public AccessGrant setGranted(Boolean value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasGranted = true;
        this.granted = value;
        return this;
    }

    /**
     * -1 means no cached size; getSerializedSize returns any other value as it stands.
     */
    private int memoizedSize = -1;

    /**
     * Loops until tag 0, the end of input, and any unrecognized tag also ends the loop. Tag 10 is
     * field 1 << 3 | wire type 2, a length-delimited nested message. Tag 16 is field 2 << 3 | wire
     * type 0, a varint bool.
     */
    private void mergeFrom(FieldReader codedInputStream) throws IOException {
        while (true) {
            int tag = codedInputStream.readTag();
            switch (tag) {
                case 0:
                default:
                    return;
                case 10: {
                    ExtendedRegisterRequest temp = new ExtendedRegisterRequest();
                    temp.mergeFrom(codedInputStream.readBytes().toByteArray());
                    setAppAccessToken(temp);
                    break;
                }
                case 16: {
                    setGranted(codedInputStream.readBool());
                    break;
                }
            }
        }
    }

    /**
     * Tests the token first, so a message without either field reports only appAccessToken.
     */
    private void checkInitialized() throws InvalidProtocolBufferException {
        if (!this.hasAppAccessToken) {
            throw new InvalidProtocolBufferException("missing field: appAccessToken");
        } else if (!this.hasGranted) {
            throw new InvalidProtocolBufferException("missing field: granted");
        }
    }

    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        checkInitialized();
        if (hasAppAccessToken()) {
            codedOutputStream.writeByteArray(1, getAppAccessToken().toByteArray());
        }
        if (hasGranted()) {
            codedOutputStream.writeBool(2, getGranted().booleanValue());
        }
    }

    /**
     * Must count exactly the bytes writeTo emits, because toByteArray allocates this many and then
     * checks that none are left unused.
     */
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        if (hasAppAccessToken()) {
            size2 = 0 + CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getAppAccessToken().toByteArray()));
        }
        if (hasGranted()) {
            size2 += CodedOutputStream.computeBoolSize(2, getGranted().booleanValue());
        }
        return size2;
    }

    @Override
    public byte[] toByteArray() {
        byte[] result;
        try {
            byte[] result2 = new byte[getSerializedSize()];
            CodedOutputStream output = CodedOutputStream.newInstance(result2);
            writeTo(output);
            output.checkNoSpaceLeft();
            result = result2;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
        return result;
    }

    /**
     * Merges into this instance, so values set earlier survive unless the data repeats them, and
     * they count toward the required-field check. data must not be null, since its length is read
     * first.
     */
    public void mergeFrom(byte[] data) {
        try {
            FieldReader input = FieldReader.newInstance(data, 0, data.length);
            mergeFrom(input);
            input.checkLastTagWas(0);
            checkInitialized();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
