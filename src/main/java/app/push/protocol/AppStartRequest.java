/*
 * Carries four required fields: a device type enum (field 1), a nested ExtendedRegisterRequest
 * token (2), a nested MsgKey (3) and a Long start time (4), in the protobuf-style encoding used by
 * the other messages here. Setters record presence in has-flags. mergeFrom(byte[]) decodes tags
 * into those setters and then insists that all four are present. toByteArray sizes its buffer with
 * getSerializedSize before writeTo fills it, and writeTo refuses to run until every field is set.
 */
package app.push.protocol;

import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;
import ib.push.protocol.base.FieldReader;
import app.push.protocol.message.Message2;

import java.io.IOException;

public class AppStartRequest implements Message2 {
    private boolean hasDeviceType = false;
    /**
     * Stays null until set, so getDeviceType on an unpopulated message returns null.
     */
    private DeviceTypePojo deviceType = null;

    public boolean hasDeviceType() {
        return this.hasDeviceType;
    }

    public DeviceTypePojo getDeviceType() {
        return this.deviceType;
    }

    public AppStartRequest setDeviceType(DeviceTypePojo value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasDeviceType = true;
        this.deviceType = value;
        return this;
    }

    private boolean hasAppAccessToken = false;
    private ExtendedRegisterRequest appAccessToken = null;

    public boolean hasAppAccessToken() {
        return this.hasAppAccessToken;
    }

    public ExtendedRegisterRequest getAppAccessToken() {
        return this.appAccessToken;
    }

    public AppStartRequest setAppAccessToken(ExtendedRegisterRequest value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasAppAccessToken = true;
        this.appAccessToken = value;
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

    public AppStartRequest setKey(MsgKey value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasKey = true;
        this.key = value;
        return this;
    }

    private boolean hasAppStartTime = false;
    /**
     * Boxed Long with default 0; the setter refuses null, so writeTo can unbox it without a null
     * check.
     */
    private Long appStartTime = 0L;

    public boolean hasAppStartTime() {
        return this.hasAppStartTime;
    }

    public Long getAppStartTime() {
        return this.appStartTime;
    }

    public AppStartRequest setAppStartTime(Long value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasAppStartTime = true;
        this.appStartTime = value;
        return this;
    }

    private int memoizedSize = -1;

    /**
     * Each tag is field number << 3 | wire type: 8 is field 1 as a varint, 18 and 26 are fields 2
     * and 3 length-delimited, and 32 is field 4 as a varint. Fields may arrive in any order, and a
     * repeated field overwrites the earlier value.
     */
    private void mergeFrom(FieldReader codedInputStream) throws IOException {
        while (true) {
            int tag = codedInputStream.readTag();
            switch (tag) {
                case 0:
                default:
                    return;
                case 8: {
                    // The enum number is mapped through DeviceTypePojo.valueOf. A number that it
                    // maps to null ends decoding with a NullPointerException, which the
                    // IOException handler in mergeFrom(byte[]) does not catch.
                    DeviceTypePojo temp = DeviceTypePojo.valueOf(codedInputStream.readEnum());
                    if (temp == null) {
                        throw new NullPointerException();
                    }
                    setDeviceType(temp);
                    break;
                }
                case 18: {
                    ExtendedRegisterRequest temp2 = new ExtendedRegisterRequest();
                    temp2.mergeFrom(codedInputStream.readBytes().toByteArray());
                    setAppAccessToken(temp2);
                    break;
                }
                case 26: {
                    MsgKey temp3 = new MsgKey();
                    temp3.mergeFrom(codedInputStream.readBytes().toByteArray());
                    setKey(temp3);
                    break;
                }
                case 32: {
                    setAppStartTime(codedInputStream.readInt64());
                    break;
                }
            }
        }
    }

    /**
     * Reports only the first absent field, in field-number order, so supplying one field may
     * expose the next.
     */
    private void checkInitialized() throws InvalidProtocolBufferException {
        if (!this.hasDeviceType) {
            throw new InvalidProtocolBufferException("missing field: deviceType");
        } else if (!this.hasAppAccessToken) {
            throw new InvalidProtocolBufferException("missing field: appAccessToken");
        } else if (!this.hasKey) {
            throw new InvalidProtocolBufferException("missing field: sMsgKey");
        } else if (!this.hasAppStartTime) {
            throw new InvalidProtocolBufferException("missing field: appstarttime");
        }
    }

    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        checkInitialized();
        if (hasDeviceType()) {
            // The enum is written by its getNumber value, matching the readEnum and valueOf path
            // in mergeFrom.
            codedOutputStream.writeEnum(1, getDeviceType().getNumber());
        }
        if (hasAppAccessToken()) {
            codedOutputStream.writeByteArray(2, getAppAccessToken().toByteArray());
        }
        if (hasKey()) {
            codedOutputStream.writeByteArray(3, getKey().toByteArray());
        }
        if (hasAppStartTime()) {
            // writeInt64 uses a plain varint, so a negative start time takes the full ten bytes.
            // computeInt64Size below counts it the same way.
            codedOutputStream.writeInt64(4, getAppStartTime().longValue());
        }
    }

    /**
     * Sums tag plus payload for each present field. Example: a device type numbered 1 costs
     * computeEnumSize(1, 1) = 2 bytes, one tag byte and one value byte.
     */
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        if (hasDeviceType()) {
            size2 = 0 + CodedOutputStream.computeEnumSize(1, getDeviceType().getNumber());
        }
        if (hasAppAccessToken()) {
            size2 += CodedOutputStream.computeBytesSize(2, ByteString.copyFrom(getAppAccessToken().toByteArray()));
        }
        if (hasKey()) {
            size2 += CodedOutputStream.computeBytesSize(3, ByteString.copyFrom(getKey().toByteArray()));
        }
        if (hasAppStartTime()) {
            size2 += CodedOutputStream.computeInt64Size(4, getAppStartTime().longValue());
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
            // Runs after parsing, so a byte array that lacks any of the four fields fails even
            // when every field it does carry decodes correctly.
            checkInitialized();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
