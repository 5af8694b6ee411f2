/*
 * Holds an acknowledgement request made of an access token, a message key and a device id, and
 * converts it to and from protocol-buffer wire bytes. Each setter marks its field present, and
 * only present fields are sized and written. toByteArray sizes the message with getSerializedSize,
 * allocates exactly that many bytes and fills them through writeTo. mergeFrom parses bytes through
 * mergeFromStream and then requires the token and the key. The nested token and key are encoded by
 * their own toByteArray and decoded by their own mergeFrom.
 */
package app.push.protocol;

import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;
import app.push.protocol.message.Message2;

import java.io.IOException;

public class AckRequest implements Message2 {

    /**
     * Each has-flag records whether its field was set. Getters return the constructor default
     * while the flag is false, so callers must test the flag to tell an unset field from a set
     * one.
     */
    private boolean hasAppAccessToken;
    private AppAccessToken appAccessToken;
    private boolean hasSMsgKey;
    private Uuid sMsgKey;
    private boolean hasDeviceId;
    private String deviceId;
    /**
     * The constructor sets this to -1, and getSerializedSize sums the fields whenever it reads -1.
     */
    private int memoizedSize;

    public AckRequest() {
        this.hasAppAccessToken = false;
        this.appAccessToken = null;
        this.hasSMsgKey = false;
        this.sMsgKey = null;
        this.hasDeviceId = false;
        this.deviceId = "";
        this.memoizedSize = -1;
    }

    public boolean hasAppAccessToken() {
        return this.hasAppAccessToken;
    }

    public AppAccessToken getAppAccessToken() {
        return this.appAccessToken;
    }

    /**
     * Rejecting null means a true has-flag always comes with a non-null value, which writeTo and
     * getSerializedSize rely on when they call toByteArray on it.
     */
    public AckRequest setAppAccessToken(AppAccessToken value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasAppAccessToken = true;
        this.appAccessToken = value;
        return this;
    }

    public boolean hasSMsgKey() {
        return this.hasSMsgKey;
    }

    public Uuid getSMsgKey() {
        return this.sMsgKey;
    }

    public AckRequest setSMsgKey(Uuid value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasSMsgKey = true;
        this.sMsgKey = value;
        return this;
    }

    public boolean hasDeviceId() {
        return this.hasDeviceId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public AckRequest setDeviceId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasDeviceId = true;
        this.deviceId = value;
        return this;
    }

    private void mergeFromStream(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return;
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a length-prefixed blob. It is
                // parsed into a fresh object, so a second occurrence replaces the first instead of
                // merging with it.
                case 10:
                    AppAccessToken appAccessToken = new AppAccessToken();
                    appAccessToken.mergeFrom(input.readBytes().toByteArray());
                    setAppAccessToken(appAccessToken);
                    break;
                // Tag 18 is field 2, also length-prefixed (2 << 3 | 2).
                case 18:
                    Uuid sMsgKey = new Uuid();
                    sMsgKey.mergeFrom(input.readBytes().toByteArray());
                    setSMsgKey(sMsgKey);
                    break;
                // Tag 26 is field 3 (3 << 3 | 2), read as a length-prefixed string.
                case 26:
                    setDeviceId(input.readString());
                    break;
                default:
                    // Unknown tags are not skipped; parsing stops here
                    return;
            }
        }
    }

    /**
     * The token is checked before the key, so when both are missing the exception names only the
     * token. The device id is optional.
     */
    private void checkRequiredFields() throws InvalidProtocolBufferException {
        if (!this.hasAppAccessToken) {
            throw new InvalidProtocolBufferException("missing field: appAccessToken");
        } else if (!this.hasSMsgKey) {
            throw new InvalidProtocolBufferException("missing field: sMsgKey");
        }
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // This check runs before any byte is written, so a message missing a required field yields
        // no output.
        checkRequiredFields();
        if (hasAppAccessToken()) {
            output.writeByteArray(1, getAppAccessToken().toByteArray());
        }
        if (hasSMsgKey()) {
            output.writeByteArray(2, getSMsgKey().toByteArray());
        }
        if (hasDeviceId()) {
            output.writeString(3, getDeviceId());
        }
    }

    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size == -1) {
            int size2 = 0;
            if (hasAppAccessToken()) {
                // Nested messages are encoded here and again in writeTo. Both passes must produce
                // the same bytes, or the array allocated by toByteArray will not fit the writes.
                size2 = 0 + CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getAppAccessToken().toByteArray()));
            }
            if (hasSMsgKey()) {
                size2 += CodedOutputStream.computeBytesSize(2, ByteString.copyFrom(getSMsgKey().toByteArray()));
            }
            if (hasDeviceId()) {
                // For example, a three-character ASCII id costs 5 bytes: 1 tag byte, 1 length byte
                // and 3 data bytes.
                size2 += CodedOutputStream.computeStringSize(3, getDeviceId());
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
            // This confirms that the writes filled the array exactly, which catches any mismatch
            // between getSerializedSize and writeTo.
            output.checkNoSpaceLeft();
            return result;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }

    public void mergeFrom(byte[] data) {
        try {
            // Fields read from data are merged into this instance and overwrite singular fields
            // that are already set.
            CodedInputStream input = CodedInputStream.newInstance(data, 0, data.length);
            mergeFromStream(input);
            // mergeFromStream also returns on an unrecognised tag, so this checks that parsing
            // stopped on the end-of-input tag 0.
            input.checkLastTagWas(0);
            checkRequiredFields();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
