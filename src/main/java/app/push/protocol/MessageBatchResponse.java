/*
 * Holds a response code and a list of push messages, and converts them to and from protocol-buffer
 * bytes. The response code is the one required field. Each message is a repeated entry, written in
 * list order as its own length-prefixed blob under field 2. toByteArray allocates
 * getSerializedSize bytes and writes them through writeTo. mergeFrom parses through
 * mergeFromStream, appends each message it reads, and then requires the response code.
 */
package app.push.protocol;

import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;
import app.push.protocol.message.Message2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageBatchResponse implements Message2 {

    private boolean hasResponseCode;
    private ResponseCode responseCode;
    private boolean hasMessageList;
    /**
     * This starts as the immutable list from Collections.emptyList, so the first element must
     * arrive through addMessage and not through the list that getMessageList returns.
     */
    private List<PushMessage> messageList;
    private int memoizedSize;

    public MessageBatchResponse() {
        this.hasResponseCode = false;
        this.responseCode = null;
        this.hasMessageList = false;
        this.messageList = Collections.emptyList();
        this.memoizedSize = -1;
    }

    public boolean hasResponseCode() {
        return this.hasResponseCode;
    }

    public ResponseCode getResponseCode() {
        return this.responseCode;
    }

    public MessageBatchResponse setResponseCode(ResponseCode value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasResponseCode = true;
        this.responseCode = value;
        return this;
    }

    /**
     * This returns the list field itself, not a copy, so changes made through it show up in later
     * serialization.
     */
    public List<PushMessage> getMessageList() {
        return this.messageList;
    }

    public MessageBatchResponse addMessage(PushMessage value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // On the first add, the immutable empty list is replaced by a mutable ArrayList. Later
        // adds go into that same list.
        if (this.messageList.isEmpty()) {
            this.messageList = new ArrayList();
        }
        this.messageList.add(value);
        this.hasMessageList = true;
        return this;
    }

    private void mergeFromStream(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return;
                case 10:
                    ResponseCode responseCode = new ResponseCode();
                    responseCode.mergeFrom(input.readBytes().toByteArray());
                    setResponseCode(responseCode);
                    break;
                // Tag 18 is field 2, length-prefixed, and may repeat. Each occurrence becomes a
                // new PushMessage appended in arrival order, and duplicates are kept.
                case 18:
                    PushMessage message = new PushMessage();
                    message.mergeFrom(input.readBytes().toByteArray());
                    addMessage(message);
                    break;
                default:
                    // Unknown tags are not skipped; parsing stops here
                    return;
            }
        }
    }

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
        // One field-2 entry is written per element, so an empty list adds nothing and three
        // messages add three tagged blobs.
        for (PushMessage element : getMessageList()) {
            output.writeByteArray(2, element.toByteArray());
        }
    }

    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size == -1) {
            int size2 = 0;
            if (hasResponseCode()) {
                size2 = 0 + CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getResponseCode().toByteArray()));
            }
            // Each element is encoded here and again in writeTo, so the two totals agree only if a
            // PushMessage encodes the same way every time.
            for (PushMessage element : getMessageList()) {
                size2 += CodedOutputStream.computeBytesSize(2, ByteString.copyFrom(element.toByteArray()));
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
            output.checkNoSpaceLeft();
            return result;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }

    /**
     * A response code in data replaces the current one, while messages in data are appended after
     * any already held.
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
