/*
 * Holds a response code and at most one push message, and converts them to and from
 * protocol-buffer bytes. Both fields are nested messages stored as length-prefixed blobs, field 1
 * for the code and field 2 for the message. toByteArray sizes with getSerializedSize, allocates
 * exactly that many bytes and writes through writeTo. mergeFrom reads through mergeFromStream and
 * then requires the response code; the message stays optional.
 */
package app.push.protocol;

import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;
import app.push.protocol.message.Message2;

import java.io.IOException;

public class MessageResponse implements Message2 {

    private boolean hasResponseCode;
    private ResponseCode responseCode;
    private boolean hasMessage;
    /**
     * The message is null until setMessage or parsing supplies one, so check hasMessage before
     * dereferencing getMessage.
     */
    private PushMessage message;
    private int memoizedSize;

    public MessageResponse() {
        this.hasResponseCode = false;
        this.responseCode = null;
        this.hasMessage = false;
        this.message = null;
        this.memoizedSize = -1;
    }

    public boolean hasResponseCode() {
        return this.hasResponseCode;
    }

    public ResponseCode getResponseCode() {
        return this.responseCode;
    }

    public MessageResponse setResponseCode(ResponseCode value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasResponseCode = true;
        this.responseCode = value;
        return this;
    }

    public boolean hasMessage() {
        return this.hasMessage;
    }

    public PushMessage getMessage() {
        return this.message;
    }

    public MessageResponse setMessage(PushMessage value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasMessage = true;
        this.message = value;
        return this;
    }

    private void mergeFromStream(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return;
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), decoded as a nested
                // ResponseCode.
                case 10:
                    ResponseCode responseCode = new ResponseCode();
                    responseCode.mergeFrom(input.readBytes().toByteArray());
                    setResponseCode(responseCode);
                    break;
                // Tag 18 is field 2 (2 << 3 | 2). A later occurrence replaces the earlier message
                // instead of merging with it.
                case 18:
                    PushMessage message = new PushMessage();
                    message.mergeFrom(input.readBytes().toByteArray());
                    setMessage(message);
                    break;
                default:
                    // Unknown tags are not skipped; parsing stops here
                    return;
            }
        }
    }

    /**
     * Only the response code is enforced, so a response without a message still passes both
     * serialization and parsing.
     */
    private void checkRequiredFields() throws InvalidProtocolBufferException {
        if (!this.hasResponseCode) {
            throw new InvalidProtocolBufferException("missing field: responseCode");
        }
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        checkRequiredFields();
        if (hasResponseCode()) {
            output.writeByteArray(1, getResponseCode().toByteArray());
        }
        if (hasMessage()) {
            // The nested message is encoded on its own and written as a length-prefixed blob under
            // field 2.
            output.writeByteArray(2, getMessage().toByteArray());
        }
    }

    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size == -1) {
            int size2 = 0;
            if (hasResponseCode()) {
                size2 = 0 + CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getResponseCode().toByteArray()));
            }
            // The nested message is encoded here and again in writeTo, and both encodings must
            // match for the preallocated array to be filled exactly.
            if (hasMessage()) {
                size2 += CodedOutputStream.computeBytesSize(2, ByteString.copyFrom(getMessage().toByteArray()));
            }
            size = size2;
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            byte[] result = new byte[getSerializedSize()];
            CodedOutputStream output = CodedOutputStream.newInstance(result);
            writeTo(output);
            // This catches any gap between the computed size and the bytes actually written.
            output.checkNoSpaceLeft();
            return result;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }

    /**
     * Parsed fields overwrite any set on this instance, and a missing response code makes this
     * call throw.
     */
    public void mergeFrom(byte[] data) {
        try {
            CodedInputStream input = CodedInputStream.newInstance(data, 0, data.length);
            mergeFromStream(input);
            input.checkLastTagWas(0);
            checkRequiredFields();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
