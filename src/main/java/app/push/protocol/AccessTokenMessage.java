/*
 * Encodes a required nested ExtendedRegisterRequest token (field 1) and an optional label string
 * (field 2) with the same protobuf-style scheme as the other messages here. Setters record
 * presence in has-flags. mergeFrom(byte[]) parses until tag 0 and then checks that the token
 * arrived, and toByteArray writes into a buffer sized exactly by getSerializedSize.
 */
package app.push.protocol;

import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;
import ib.push.protocol.base.FieldReader;
import app.push.protocol.message.Message2;

import java.io.IOException;

public class AccessTokenMessage implements Message2 {
    private boolean hasAppAccessToken = false;
    private ExtendedRegisterRequest appAccessToken = null;

    public boolean hasAppAccessToken() {
        return this.hasAppAccessToken;
    }

    public ExtendedRegisterRequest getAppAccessToken() {
        return this.appAccessToken;
    }

    public AccessTokenMessage setAppAccessToken(ExtendedRegisterRequest value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasAppAccessToken = true;
        this.appAccessToken = value;
        return this;
    }

    private boolean hasLabel = false;
    /**
     * Defaults to the empty string, so getLabel returns "" when no label was set. hasLabel tells
     * an unset label from an explicitly empty one.
     */
    private String label = "";

    public boolean hasLabel() {
        return this.hasLabel;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Null is refused, but an empty string is accepted and still marks the label present, so it is
     * written as a zero-length field 2.
     */
    public AccessTokenMessage setLabel(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasLabel = true;
        this.label = value;
        return this;
    }

    private int memoizedSize = -1;

    /**
     * Tag 18 is field 2 with the length-delimited wire type (2 << 3 | 2) and is read as a string.
     * Tag 10 carries the token bytes, which a fresh ExtendedRegisterRequest parses through its own
     * mergeFrom(byte[]).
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
                case 18: {
                    setLabel(codedInputStream.readString());
                    break;
                }
            }
        }
    }

    /**
     * Only the token is required, so a message with no label both serializes and parses.
     */
    private void checkInitialized() throws InvalidProtocolBufferException {
        if (!this.hasAppAccessToken) {
            throw new InvalidProtocolBufferException("missing field: appAccessToken");
        }
    }

    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        checkInitialized();
        if (hasAppAccessToken()) {
            codedOutputStream.writeByteArray(1, getAppAccessToken().toByteArray());
        }
        if (hasLabel()) {
            codedOutputStream.writeString(2, getLabel());
        }
    }

    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        // The token is encoded with toByteArray here and again in writeTo; both encodings must
        // have the same length for the buffer size to match.
        if (hasAppAccessToken()) {
            size2 = 0 + CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getAppAccessToken().toByteArray()));
        }
        if (hasLabel()) {
            size2 += CodedOutputStream.computeStringSize(2, getLabel());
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

    public void mergeFrom(byte[] data) {
        try {
            FieldReader input = FieldReader.newInstance(data, 0, data.length);
            mergeFrom(input);
            // Runs after the loop, which also stops on an unrecognized tag, and before the
            // required fields are verified.
            input.checkLastTagWas(0);
            checkInitialized();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
