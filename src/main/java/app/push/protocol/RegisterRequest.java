/*
 * Models a registration message with a required nested DeviceRegistration, pcToken, and six string
 * fields. Four of the strings are required and two are optional. It is built through chained
 * setters, encoded with toByteArray, which relies on getSerializedSize and writeTo, and decoded
 * with the byte-array mergeFrom, which runs the tag loop and then checks the required fields.
 * Field numbers here differ from DeviceRegisterRequest: deviceId is field 7 and pcToken is field
 * 1. Any change must keep mergeFrom, writeTo and getSerializedSize on the same numbers.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class RegisterRequest implements Message2 {

    /**
     * Each field is paired with a Set flag. A field counts as absent until its setter runs,
     * whatever its initial value, so unset fields are never written.
     */
    private boolean pcTokenSet = false;
    private DeviceRegistration pcToken = null;
    private boolean appIdSet = false;
    private String appId = "";
    private boolean appSecretSet = false;
    private String appSecret = "";
    private boolean libVerSet = false;
    private String libVer = "";
    private boolean packageNameSet = false;
    private String packageName = "";
    private boolean extraInfoSet = false;
    private String extraInfo = "";
    private boolean deviceIdSet = false;
    private String deviceId = "";
    private int memoizedSize = -1;

    public boolean hasPcToken() {
        return this.pcTokenSet;
    }

    public DeviceRegistration getPcToken() {
        return this.pcToken;
    }

    /**
     * As with every setter in this class, null throws NullPointerException, a repeat call
     * overwrites, and the instance is returned for chaining.
     */
    public RegisterRequest setPcToken(DeviceRegistration paramDeviceRegistration) {
        if (paramDeviceRegistration == null) {
            throw new NullPointerException();
        }
        this.pcTokenSet = true;
        this.pcToken = paramDeviceRegistration;
        return this;
    }

    public boolean hasAppId() {
        return this.appIdSet;
    }

    public String getAppId() {
        return this.appId;
    }

    public RegisterRequest setAppId(String value) {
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

    public RegisterRequest setAppSecret(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.appSecretSet = true;
        this.appSecret = value;
        return this;
    }

    public boolean hasLibVer() {
        return this.libVerSet;
    }

    public String getLibVer() {
        return this.libVer;
    }

    public RegisterRequest setLibVer(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.libVerSet = true;
        this.libVer = value;
        return this;
    }

    public boolean hasPackageName() {
        return this.packageNameSet;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public RegisterRequest setPackageName(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.packageNameSet = true;
        this.packageName = value;
        return this;
    }

    public boolean hasExtraInfo() {
        return this.extraInfoSet;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public RegisterRequest setExtraInfo(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.extraInfoSet = true;
        this.extraInfo = value;
        return this;
    }

    public boolean hasDeviceId() {
        return this.deviceIdSet;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public RegisterRequest setDeviceId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.deviceIdSet = true;
        this.deviceId = value;
        return this;
    }

    /**
     * Merges into this object. Fields absent from the input keep their current values, and a
     * repeated tag overwrites the earlier value.
     */
    private void mergeFrom(CodedInputStream input) throws IOException {
        // Reads fields until the end of input or an unknown tag
        while (true) {
            int i = input.readTag();
            switch (i) {
                default:
                    return;
                // Tag 10 is field 1, length-delimited. The payload is parsed as a standalone
                // DeviceRegistration, so failures inside that parse surface here.
                case 10:
                    DeviceRegistration localDeviceRegistration = new DeviceRegistration();
                    localDeviceRegistration.mergeFrom(input.readBytes().toByteArray());
                    setPcToken(localDeviceRegistration);
                    break;
                // The string tags are (field << 3) | 2: 18 is field 2 and so on up to 58 for field
                // 7, matching the numbers passed to writeString.
                case 18:
                    setAppId(input.readString());
                    break;
                case 26:
                    setAppSecret(input.readString());
                    break;
                case 34:
                    setLibVer(input.readString());
                    break;
                case 42:
                    setPackageName(input.readString());
                    break;
                case 50:
                    setExtraInfo(input.readString());
                    break;
                case 58:
                    setDeviceId(input.readString());
                    break;
            }
        }
    }

    /**
     * Checks presence flags in field order and throws on the first missing one. extraInfo and
     * deviceId may be left unset.
     */
    private void checkRequiredFields()
            throws InvalidProtocolBufferException {
        if (!this.pcTokenSet) {
            throw new InvalidProtocolBufferException("missing field: pcToken");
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
        if (!this.packageNameSet) {
            throw new InvalidProtocolBufferException("missing field: packageName");
        }
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Runs before any write, so a request missing a required field fails without touching the
        // stream.
        checkRequiredFields();
        if (hasPcToken()) {
            // pcToken is serialized to bytes and written as a length-delimited field.
            // getSerializedSize repeats that serialization to get its length.
            output.writeByteArray(1, getPcToken().toByteArray());
        }
        if (hasAppId()) {
            output.writeString(2, getAppId());
        }
        if (hasAppSecret()) {
            output.writeString(3, getAppSecret());
        }
        if (hasLibVer()) {
            output.writeString(4, getLibVer());
        }
        if (hasPackageName()) {
            output.writeString(5, getPackageName());
        }
        if (hasExtraInfo()) {
            output.writeString(6, getExtraInfo());
        }
        if (hasDeviceId()) {
            output.writeString(7, getDeviceId());
        }
    }

    /**
     * Sums the tag, length prefix and payload of each present field. A packageName of 20 ASCII
     * characters under field 5 costs 1 + 1 + 20 = 22 bytes. Unlike writeTo, this method does not
     * check required fields.
     */
    public int getSerializedSize() {
        int i = this.memoizedSize;
        if (i != -1) {
            return i;
        }
        i = 0;
        if (hasPcToken()) {
            // Serializing pcToken here and again in writeTo must give the same length, or
            // toByteArray's exact buffer will not match.
            i += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getPcToken().toByteArray()));
        }
        if (hasAppId()) {
            i += CodedOutputStream.computeStringSize(2, getAppId());
        }
        if (hasAppSecret()) {
            i += CodedOutputStream.computeStringSize(3, getAppSecret());
        }
        if (hasLibVer()) {
            i += CodedOutputStream.computeStringSize(4, getLibVer());
        }
        if (hasPackageName()) {
            i += CodedOutputStream.computeStringSize(5, getPackageName());
        }
        if (hasExtraInfo()) {
            i += CodedOutputStream.computeStringSize(6, getExtraInfo());
        }
        if (hasDeviceId()) {
            i += CodedOutputStream.computeStringSize(7, getDeviceId());
        }
        return i;
    }

    @Override
    public byte[] toByteArray() {
        try {
            // The buffer is exactly getSerializedSize bytes. checkNoSpaceLeft fails on a short
            // write, and an over-long write fails on the full buffer.
            byte[] arrayOfByte = new byte[getSerializedSize()];
            CodedOutputStream localCodedOutputStream = CodedOutputStream.newInstance(arrayOfByte);
            writeTo(localCodedOutputStream);
            localCodedOutputStream.checkNoSpaceLeft();
            return arrayOfByte;
        } catch (IOException e) {
            // toByteArray declares no checked exceptions, so a missing required field or a write
            // failure reaches the caller unchecked.
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }

    /**
     * A null array fails on its length. Parse errors and missing required fields reach the caller
     * as unchecked exceptions.
     */
    public void mergeFrom(byte[] paramArrayOfByte) {
        try {
            CodedInputStream localCodedInputStream = CodedInputStream.newInstance(paramArrayOfByte, 0, paramArrayOfByte.length);
            mergeFrom(localCodedInputStream);
            // A last tag other than 0 means the loop stopped on an unhandled tag, and this check
            // refuses that input.
            localCodedInputStream.checkLastTagWas(0);
            checkRequiredFields();
            return;
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
