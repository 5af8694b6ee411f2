/*
 * Carries a required ResultStatus (field 1) and an optional MsgKey (field 2). Both are nested
 * messages stored as length-delimited bytes in the protobuf-style encoding used by the other
 * messages here. mergeFrom(byte[]) hands each field's bytes to a fresh nested instance to parse,
 * and writeTo writes the toByteArray output of each nested message. toByteArray fills a buffer
 * sized by getSerializedSize.
 */
package app.push.protocol;

import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;
import ib.push.protocol.base.FieldReader;
import app.push.protocol.message.Message2;

import java.io.IOException;

public class PushResponse implements Message2 {
    private boolean hasResponseCode = false;
    /**
     * Holds a nested ResultStatus message object and stays null until it is set or parsed.
     */
    private ResultStatus responseCode = null;

    public boolean hasResponseCode() {
        return this.hasResponseCode;
    }

    public ResultStatus getResponseCode() {
        return this.responseCode;
    }

    public PushResponse setResponseCode(ResultStatus value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasResponseCode = true;
        this.responseCode = value;
        return this;
    }

    private boolean hasKey = false;
    private MsgKey key = null;

    public boolean hasKey() {
        return this.hasKey;
    }

    public MsgKey getKey() {
        return this.key;
    }

    public PushResponse setKey(MsgKey value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasKey = true;
        this.key = value;
        return this;
    }

    private int memoizedSize = -1;

    /**
     * Both cases use wire type 2 (10 = 1 << 3 | 2, 18 = 2 << 3 | 2). The payload is a byte string
     * that the new ResultStatus or MsgKey parses by itself through its mergeFrom(byte[]).
     */
    private void mergeFrom(FieldReader codedInputStream) throws IOException {
        while (true) {
            int tag = codedInputStream.readTag();
            switch (tag) {
                case 0:
                default:
                    return;
                case 10: {
                    ResultStatus temp = new ResultStatus();
                    temp.mergeFrom(codedInputStream.readBytes().toByteArray());
                    setResponseCode(temp);
                    break;
                }
                case 18: {
                    MsgKey temp = new MsgKey();
                    temp.mergeFrom(codedInputStream.readBytes().toByteArray());
                    setKey(temp);
                    break;
                }
            }
        }
    }

    /**
     * Only the status is required, so a response without a key is valid to both write and read.
     */
    private void checkInitialized() throws InvalidProtocolBufferException {
        if (!this.hasResponseCode) {
            throw new InvalidProtocolBufferException("missing field: responseCode");
        }
    }

    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        checkInitialized();
        // Each nested message is serialized here and again in getSerializedSize. Both encodings
        // must have the same length, or checkNoSpaceLeft in toByteArray fails.
        if (hasResponseCode()) {
            codedOutputStream.writeByteArray(1, getResponseCode().toByteArray());
        }
        if (hasKey()) {
            codedOutputStream.writeByteArray(2, getKey().toByteArray());
        }
    }

    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        if (hasResponseCode()) {
            // Example: a 3-byte ResultStatus encoding costs 1 tag byte + 1 length byte + 3 = 5
            // bytes.
            size2 = 0 + CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getResponseCode().toByteArray()));
        }
        if (hasKey()) {
            size2 += CodedOutputStream.computeBytesSize(2, ByteString.copyFrom(getKey().toByteArray()));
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
     * A field repeated in the data overwrites the earlier one, so the last ResultStatus or MsgKey
     * in the bytes wins.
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
