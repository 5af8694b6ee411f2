/*
 * Holds a message with a required nested ExtendedRegisterRequest, an optional device id string and
 * a repeated list of strings, and converts it to and from bytes. Each singular field pairs its
 * value with a boolean flag, so has* can tell a field that was never set from one set to its
 * default. toByteArray sizes an exact buffer with getSerializedSize, fills it with writeTo and
 * checks that no space is left. mergeFrom(byte[]) parses through the private tag loop and then
 * requires appAccessToken.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AccessTokenRequest2 implements Message2 {
    private ExtendedRegisterRequest appAccessToken = null;
    private boolean appAccessTokenSet;
    private String deviceId = "";
    private boolean deviceIdSet;
    /**
     * Starts as the shared immutable empty list, and getValues returns it until the first add.
     * addValues swaps in an ArrayList first, because adding to this list would throw.
     */
    private List<String> values = Collections.emptyList();
    private boolean valuesSet;

    public boolean hasAppAccessToken() {
        return this.appAccessTokenSet;
    }

    public ExtendedRegisterRequest getAppAccessToken() {
        return this.appAccessToken;
    }

    public AccessTokenRequest2 setAppAccessToken(ExtendedRegisterRequest value) {
        if (value != null) {
            this.appAccessTokenSet = true;
            this.appAccessToken = value;
            return this;
        }
        throw new NullPointerException();
    }

    public boolean hasDeviceId() {
        return this.deviceIdSet;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public AccessTokenRequest2 setDeviceId(String value) {
        if (value != null) {
            this.deviceIdSet = true;
            this.deviceId = value;
            return this;
        }
        throw new NullPointerException();
    }

    public List<String> getValues() {
        return this.values;
    }

    /**
     * Appends rather than replaces, so values keep the order they were added or parsed. Parsing
     * into an object that already holds values extends its list.
     */
    public AccessTokenRequest2 addValues(String value) {
        if (value != null) {
            if (this.values.isEmpty()) {
                this.values = new ArrayList<>();
            }
            this.values.add(value);
            this.valuesSet = true;
            return this;
        }
        throw new NullPointerException();
    }

    private void mergeFrom(CodedInputStream inputStream) throws IOException {
        while (true) {
            // Tags are (field << 3) | wire type: 10, 18 and 26 are fields 1, 2 and 3 with wire
            // type 2, length-delimited.
            int tag = inputStream.readTag();
            switch (tag) {
                case 10:
                    ExtendedRegisterRequest obj_appAccessToken = new ExtendedRegisterRequest();
                    // The nested message is read as a length-prefixed block and parsed by its own
                    // mergeFrom(byte[]) into a fresh instance, which replaces any earlier value.
                    obj_appAccessToken.mergeFrom(inputStream.readBytes().toByteArray());
                    setAppAccessToken(obj_appAccessToken);
                    break;
                case 18:
                    setDeviceId(inputStream.readString());
                    break;
                case 26:
                    addValues(inputStream.readString());
                    break;
                // Any unlisted tag, including 0 at end of input, ends the loop without reading
                // that field's payload.
                default:
                    return;
            }
        }
    }

    private void checkInitialized() throws InvalidProtocolBufferException {
        if (!this.appAccessTokenSet) {
            throw new InvalidProtocolBufferException("missing field: appAccessToken");
        }
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // Runs before any byte is written, so a message lacking appAccessToken fails rather than
        // producing output without field 1.
        checkInitialized();
        if (hasAppAccessToken()) {
            output.writeByteArray(1, getAppAccessToken().toByteArray());
        }
        if (hasDeviceId()) {
            output.writeString(2, getDeviceId());
        }
        for (String element : getValues()) {
            output.writeString(3, element);
        }
    }

    private int memoizedSize = -1;

    public int getSerializedSize() {
        // memoizedSize is never assigned, so the size is recomputed on every call
        int size = this.memoizedSize;
        // Must match writeTo exactly, since toByteArray allocates this many bytes. Example: a
        // nested message encoding to 3 bytes costs 1 tag byte + 1 length byte + 3 = 5, and each
        // string adds its tag and length bytes the same way.
        if (size == -1) {
            int size2 = 0;
            if (hasAppAccessToken()) {
                size2 = 0 + CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getAppAccessToken().toByteArray()));
            }
            if (hasDeviceId()) {
                size2 += CodedOutputStream.computeStringSize(2, getDeviceId());
            }
            for (String element : getValues()) {
                size2 += CodedOutputStream.computeStringSize(3, element);
            }
            return size2;
        } else {
            return size;
        }
    }

    @Override
    public byte[] toByteArray() {
        try {
            byte[] data = new byte[getSerializedSize()];
            CodedOutputStream output = CodedOutputStream.newInstance(data);
            writeTo(output);
            output.checkNoSpaceLeft();
            return data;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }

    public void mergeFrom(byte[] data) {
        try {
            CodedInputStream codedInput = CodedInputStream.newInstance(data, 0, data.length);
            mergeFrom(codedInput);
            codedInput.checkLastTagWas(0);
            checkInitialized();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
