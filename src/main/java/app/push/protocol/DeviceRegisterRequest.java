/*
 * Models a message with seven fields: an enum device type, five strings and one nested
 * PushInfoRequest. It serializes the message to the protobuf wire format and parses it back. Each
 * field has a presence flag that only its setter turns on, and writeTo and getSerializedSize
 * consult those flags so that unset fields are left out entirely. Five fields are required, and
 * both writeTo and the byte-array mergeFrom call checkRequiredFields. An object missing
 * deviceType, deviceId, appId, appSecret or libVer can therefore be neither serialized nor
 * accepted from bytes.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class DeviceRegisterRequest implements Message2 {

    /**
     * A field counts as absent until its setter runs, whatever its initial value, so initial
     * values are never serialized.
     */
    private boolean deviceTypeSet = false;
    private DeviceTypePojo deviceType = null;
    private boolean deviceIdSet = false;
    private String deviceId = "";
    private boolean appIdSet = false;
    private String appId = "";
    private boolean appSecretSet = false;
    private String appSecret = "";
    private boolean extraSet = false;
    private PushInfoRequest extra = null;
    private boolean libVerSet = false;
    private String libVer = "";
    private boolean extraInfoSet = false;
    private String extraInfo = "";
    private int memoizedSize = -1;

    public boolean hasDeviceType() {
        return this.deviceTypeSet;
    }

    public DeviceTypePojo getDeviceType() {
        return this.deviceType;
    }

    /**
     * Like every setter in this class, it throws on null and returns this so calls can be chained.
     * Calling it again overwrites the earlier value.
     */
    public DeviceRegisterRequest setDeviceType(DeviceTypePojo paramDeviceTypePojo) {
        if (paramDeviceTypePojo == null) {
            throw new NullPointerException();
        }
        this.deviceTypeSet = true;
        this.deviceType = paramDeviceTypePojo;
        return this;
    }

    public boolean hasDeviceId() {
        return this.deviceIdSet;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public DeviceRegisterRequest setDeviceId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.deviceIdSet = true;
        this.deviceId = value;
        return this;
    }

    public boolean hasAppId() {
        return this.appIdSet;
    }

    public String getAppId() {
        return this.appId;
    }

    public DeviceRegisterRequest setAppId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.appIdSet = true;
        this.appId = value;
        return this;
    }

    public boolean hasAppSecret() {
        return this.appSecretSet;
    }

    public String getAppSecret() {
        return this.appSecret;
    }

    public DeviceRegisterRequest setAppSecret(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.appSecretSet = true;
        this.appSecret = value;
        return this;
    }

    public boolean hasExtra() {
        return this.extraSet;
    }

    public PushInfoRequest getExtra() {
        return this.extra;
    }

    public DeviceRegisterRequest setExtra(PushInfoRequest paramPushInfoRequest) {
        if (paramPushInfoRequest == null) {
            throw new NullPointerException();
        }
        this.extraSet = true;
        this.extra = paramPushInfoRequest;
        return this;
    }

    public boolean hasLibVer() {
        return this.libVerSet;
    }

    public String getLibVer() {
        return this.libVer;
    }

    public DeviceRegisterRequest setLibVer(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.libVerSet = true;
        this.libVer = value;
        return this;
    }

    public boolean hasExtraInfo() {
        return this.extraInfoSet;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public DeviceRegisterRequest setExtraInfo(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.extraInfoSet = true;
        this.extraInfo = value;
        return this;
    }

    /**
     * Merges into this object. Fields already set stay unless the input carries their tag, and if
     * a tag appears twice, the later value wins.
     */
    private void mergeFrom(CodedInputStream input) throws IOException {
        // Reads fields until the end of input or an unknown tag
        while (true) {
            int i = input.readTag();
            switch (i) {
                default:
                    return;
                // Tag 8 is field 1 with the varint wire type, which matches writeEnum(1, ...). The
                // raw number read here is mapped through DeviceTypePojo.valueOf.
                case 8:
                    DeviceTypePojo localDeviceTypePojo = DeviceTypePojo.valueOf(input.readEnum());
                    // A null mapping aborts parsing with NullPointerException. Since that is not
                    // an IOException, it leaves the byte-array mergeFrom unwrapped.
                    if (localDeviceTypePojo == null) {
                        throw new NullPointerException();
                    }
                    setDeviceType(localDeviceTypePojo);
                    break;
                // String tags follow (field << 3) | 2: 18 is field 2, 26 is field 3, 34 is field
                // 4, 50 is field 6 and 58 is field 7. These are the same numbers writeTo uses.
                case 18:
                    setDeviceId(input.readString());
                    break;
                case 26:
                    setAppId(input.readString());
                    break;
                case 34:
                    setAppSecret(input.readString());
                    break;
                // Tag 42 is field 5. Its length-delimited payload is parsed as a standalone
                // PushInfoRequest, so any failure inside that parse surfaces from this call.
                case 42:
                    PushInfoRequest localPushInfoRequest = new PushInfoRequest();
                    localPushInfoRequest.mergeFrom(input.readBytes().toByteArray());
                    setExtra(localPushInfoRequest);
                    break;
                case 50:
                    setLibVer(input.readString());
                    break;
                case 58:
                    setExtraInfo(input.readString());
                    break;
            }
        }
    }

    /**
     * Checks presence flags only, not contents. It stops at the first missing field, so the
     * exception names just one; extra and extraInfo are optional.
     */
    private void checkRequiredFields()
            throws InvalidProtocolBufferException {
        if (!this.deviceTypeSet) {
            throw new InvalidProtocolBufferException("missing field: deviceType");
        }
        if (!this.deviceIdSet) {
            throw new InvalidProtocolBufferException("missing field: deviceId");
        }
        if (!this.appIdSet) {
            throw new InvalidProtocolBufferException("missing field: appId");
        }
        if (!this.appSecretSet) {
            throw new InvalidProtocolBufferException("missing field: appSecret");
        }
        if (!this.libVerSet) {
            throw new InvalidProtocolBufferException("missing field: libVer");
        }
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Runs before any byte is written, so a missing required field fails the call with the
        // stream untouched.
        checkRequiredFields();
        // Fields are written in ascending field-number order, 1 through 7, each only when its flag
        // is set.
        if (hasDeviceType()) {
            output.writeEnum(1, getDeviceType().getNumber());
        }
        if (hasDeviceId()) {
            output.writeString(2, getDeviceId());
        }
        if (hasAppId()) {
            output.writeString(3, getAppId());
        }
        if (hasAppSecret()) {
            output.writeString(4, getAppSecret());
        }
        if (hasExtra()) {
            // The nested message is turned into bytes and written as a length-delimited field.
            // getSerializedSize serializes it a second time to learn its length.
            output.writeByteArray(5, getExtra().toByteArray());
        }
        if (hasLibVer()) {
            output.writeString(6, getLibVer());
        }
        if (hasExtraInfo()) {
            output.writeString(7, getExtraInfo());
        }
    }

    /**
     * Sums the tag, length prefix and payload of each present field. For example, a 12-character
     * ASCII deviceId costs 1 tag byte, 1 length byte and 12 bytes, so 14. Unlike writeTo, it does
     * not check required fields.
     */
    public int getSerializedSize() {
        int i = this.memoizedSize;
        if (i != -1) {
            return i;
        }
        i = 0;
        if (hasDeviceType()) {
            i += CodedOutputStream.computeEnumSize(1, getDeviceType().getNumber());
        }
        if (hasDeviceId()) {
            i += CodedOutputStream.computeStringSize(2, getDeviceId());
        }
        if (hasAppId()) {
            i += CodedOutputStream.computeStringSize(3, getAppId());
        }
        if (hasAppSecret()) {
            i += CodedOutputStream.computeStringSize(4, getAppSecret());
        }
        if (hasExtra()) {
            // Both this serialization and the one in writeTo must give the same length, or the
            // exact-size buffer in toByteArray will not match.
            i += CodedOutputStream.computeBytesSize(5, ByteString.copyFrom(getExtra().toByteArray()));
        }
        if (hasLibVer()) {
            i += CodedOutputStream.computeStringSize(6, getLibVer());
        }
        if (hasExtraInfo()) {
            i += CodedOutputStream.computeStringSize(7, getExtraInfo());
        }
        return i;
    }

    @Override
    public byte[] toByteArray() {
        try {
            // The array is sized exactly. checkNoSpaceLeft fails if writeTo wrote fewer bytes, and
            // writing more fails on the full buffer. Any field added to writeTo therefore needs
            // the same condition in getSerializedSize.
            byte[] arrayOfByte = new byte[getSerializedSize()];
            CodedOutputStream localCodedOutputStream = CodedOutputStream.newInstance(arrayOfByte);
            writeTo(localCodedOutputStream);
            localCodedOutputStream.checkNoSpaceLeft();
            return arrayOfByte;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }

    /**
     * Parses a whole message from the array into this object. A null array fails on its length,
     * and any parse or required-field failure reaches the caller as an unchecked exception.
     */
    public void mergeFrom(byte[] paramArrayOfByte) {
        try {
            CodedInputStream localCodedInputStream = CodedInputStream.newInstance(paramArrayOfByte, 0, paramArrayOfByte.length);
            mergeFrom(localCodedInputStream);
            // A nonzero last tag means parsing stopped on a tag not handled above.
            // checkLastTagWas(0) rejects that rather than ignoring the remaining bytes.
            localCodedInputStream.checkLastTagWas(0);
            checkRequiredFields();
            return;
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
