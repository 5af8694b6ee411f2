/*
 * Holds a sync request made of an access token, a range, a list of message keys and a device id,
 * and converts it to and from protocol-buffer bytes. The token and range are required nested
 * messages, the keys form a repeated string field, and the device id is an optional string.
 * toByteArray sizes with getSerializedSize, allocates that many bytes and writes through writeTo.
 * mergeFrom parses through mergeFromStream, appending each key it reads, and then checks the
 * required fields.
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

public class SyncRequest implements Message2 {

    private boolean hasAppAccessToken;
    private AppAccessToken appAccessToken;
    private boolean hasRange;
    private Range range;
    private boolean hasMsgKeys;
    /**
     * Starts as the immutable list from Collections.emptyList, so keys must be added through
     * addMsgKey.
     */
    private List<String> msgKeys;
    private boolean hasDeviceId;
    private String deviceId;
    private int memoizedSize;

    public SyncRequest() {
        this.hasAppAccessToken = false;
        this.appAccessToken = null;
        this.hasRange = false;
        this.range = null;
        this.hasMsgKeys = false;
        this.msgKeys = Collections.emptyList();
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

    public SyncRequest setAppAccessToken(AppAccessToken value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasAppAccessToken = true;
        this.appAccessToken = value;
        return this;
    }

    public boolean hasRange() {
        return this.hasRange;
    }

    public Range getRange() {
        return this.range;
    }

    public SyncRequest setRange(Range value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasRange = true;
        this.range = value;
        return this;
    }

    /**
     * This returns the list field itself, so changes made through it show up when the request is
     * serialized.
     */
    public List<String> getMsgKeys() {
        return this.msgKeys;
    }

    public SyncRequest addMsgKey(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // The first key replaces the immutable empty list with a mutable ArrayList. Later keys are
        // appended to it in call order, duplicates included.
        if (this.msgKeys.isEmpty()) {
            this.msgKeys = new ArrayList();
        }
        this.msgKeys.add(value);
        this.hasMsgKeys = true;
        return this;
    }

    public boolean hasDeviceId() {
        return this.hasDeviceId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public SyncRequest setDeviceId(String value) {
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
                // Tag 10 is field 1, length-prefixed (1 << 3 | 2), decoded as a nested token.
                case 10:
                    AppAccessToken appAccessToken = new AppAccessToken();
                    appAccessToken.mergeFrom(input.readBytes().toByteArray());
                    setAppAccessToken(appAccessToken);
                    break;
                // Tag 18 is field 2 (2 << 3 | 2), decoded as a nested Range. A repeat replaces the
                // earlier range.
                case 18:
                    Range range = new Range();
                    range.mergeFrom(input.readBytes().toByteArray());
                    setRange(range);
                    break;
                // Tag 26 is field 3 (3 << 3 | 2). Each occurrence appends one key.
                case 26:
                    addMsgKey(input.readString());
                    break;
                // Tag 34 is field 4 (4 << 3 | 2), read as the device id string.
                case 34:
                    setDeviceId(input.readString());
                    break;
                default:
                    // Unknown tags are not skipped; parsing stops here
                    return;
            }
        }
    }

    /**
     * The token is checked before the range. The keys and device id may be absent.
     */
    private void checkRequiredFields() throws InvalidProtocolBufferException {
        if (!this.hasAppAccessToken) {
            throw new InvalidProtocolBufferException("missing field: appAccessToken");
        } else if (!this.hasRange) {
            throw new InvalidProtocolBufferException("missing field: range");
        }
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        checkRequiredFields();
        if (hasAppAccessToken()) {
            output.writeByteArray(1, getAppAccessToken().toByteArray());
        }
        if (hasRange()) {
            output.writeByteArray(2, getRange().toByteArray());
        }
        // Each key gets its own field-3 entry in list order, so an empty list writes nothing.
        for (String element : getMsgKeys()) {
            output.writeString(3, element);
        }
        if (hasDeviceId()) {
            output.writeString(4, getDeviceId());
        }
    }

    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size == -1) {
            // When memoizedSize reads -1, the total is summed straight into size over the same
            // fields that writeTo emits.
            size = 0;
            if (hasAppAccessToken()) {
                size = 0 + CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getAppAccessToken().toByteArray()));
            }
            if (hasRange()) {
                size += CodedOutputStream.computeBytesSize(2, ByteString.copyFrom(getRange().toByteArray()));
            }
            // For example, keys "ab" and "cde" add 4 and 5 bytes, 9 in all: 1 tag byte and 1
            // length byte each, plus their characters.
            for (String element : getMsgKeys()) {
                size += CodedOutputStream.computeStringSize(3, element);
            }
            if (hasDeviceId()) {
                size += CodedOutputStream.computeStringSize(4, getDeviceId());
            }
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            // The token and range are encoded once for sizing and again in writeTo, and both
            // encodings must match for this array to be filled exactly.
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
     * Keys in data are appended after any already held, while the token, range and device id are
     * overwritten.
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
