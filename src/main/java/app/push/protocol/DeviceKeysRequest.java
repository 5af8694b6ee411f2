/*
 * Carries a required ExtendedRegisterRequest token (field 1), a required device id string (field
 * 2) and any number of MsgKey entries repeated under field 3, in the protobuf-style encoding used
 * by the other messages here. Keys accumulate through addKey, whether a caller adds them or
 * mergeFrom does, one key per field-3 entry it meets. writeTo and getSerializedSize walk the key
 * list in the same order, and toByteArray relies on the two agreeing to fill its buffer exactly.
 */
package app.push.protocol;

import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;
import ib.push.protocol.base.FieldReader;
import app.push.protocol.message.Message2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DeviceKeysRequest implements Message2 {
    private boolean hasAppAccessToken = false;
    private ExtendedRegisterRequest appAccessToken = null;

    public boolean hasAppAccessToken() {
        return this.hasAppAccessToken;
    }

    public ExtendedRegisterRequest getAppAccessToken() {
        return this.appAccessToken;
    }

    public DeviceKeysRequest setAppAccessToken(ExtendedRegisterRequest value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasAppAccessToken = true;
        this.appAccessToken = value;
        return this;
    }

    private boolean hasDeviceId = false;
    private String deviceId = "";

    public boolean hasDeviceId() {
        return this.hasDeviceId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public DeviceKeysRequest setDeviceId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasDeviceId = true;
        this.deviceId = value;
        return this;
    }

    /**
     * Starts as the shared immutable empty list, which addKey replaces with an ArrayList before
     * the first add. getKeys returns this field itself, not a copy.
     */
    private List<MsgKey> keys = Collections.emptyList();
    private boolean hasKeys = false;

    public List<MsgKey> getKeys() {
        return this.keys;
    }

    /**
     * Rejects null, so writeTo never meets a null entry. The swap happens whenever the list is
     * empty, so the first key always lands in a fresh ArrayList. Duplicates are kept: adding the
     * same key twice writes it twice.
     */
    public DeviceKeysRequest addKey(MsgKey value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (this.keys.isEmpty()) {
            this.keys = new ArrayList<>();
        }
        this.keys.add(value);
        this.hasKeys = true;
        return this;
    }

    private int memoizedSize = -1;

    /**
     * Tag 26 (field 3 << 3 | wire type 2) may appear many times. Each occurrence decodes into its
     * own MsgKey and is appended, so merging the same bytes twice into one instance doubles the
     * key list.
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
                    setDeviceId(codedInputStream.readString());
                    break;
                }
                case 26: {
                    MsgKey temp2 = new MsgKey();
                    temp2.mergeFrom(codedInputStream.readBytes().toByteArray());
                    addKey(temp2);
                    break;
                }
            }
        }
    }

    /**
     * The key list is optional; a request with no keys passes as long as the token and device id
     * are set.
     */
    private void checkInitialized() throws InvalidProtocolBufferException {
        if (!this.hasAppAccessToken) {
            throw new InvalidProtocolBufferException("missing field: appAccessToken");
        } else if (!this.hasDeviceId) {
            throw new InvalidProtocolBufferException("missing field: deviceId");
        }
    }

    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        checkInitialized();
        if (hasAppAccessToken()) {
            codedOutputStream.writeByteArray(1, getAppAccessToken().toByteArray());
        }
        if (hasDeviceId()) {
            codedOutputStream.writeString(2, getDeviceId());
        }
        // Each key is written as a separate field-3 entry in list order, and an empty list writes
        // nothing.
        Iterator<MsgKey> it = getKeys().iterator();
        while (it.hasNext()) {
            codedOutputStream.writeByteArray(3, it.next().toByteArray());
        }
    }

    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        if (hasAppAccessToken()) {
            size2 = 0 + CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getAppAccessToken().toByteArray()));
        }
        if (hasDeviceId()) {
            size2 += CodedOutputStream.computeStringSize(2, getDeviceId());
        }
        // Every key adds its own tag and length prefix. Example: two keys of 5 bytes each add 2 ×
        // (1 tag + 1 length + 5) = 14 bytes.
        Iterator<MsgKey> it = getKeys().iterator();
        while (it.hasNext()) {
            size2 += CodedOutputStream.computeBytesSize(3, ByteString.copyFrom(it.next().toByteArray()));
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
            input.checkLastTagWas(0);
            checkInitialized();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
