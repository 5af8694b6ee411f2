/*
 * Models a registration message with ten fields and converts it to and from the protobuf wire
 * format. Three fields are required: app id, device id and a byte-string regidentNumber. The other
 * seven are six optional strings and a debug flag. Each field keeps a default value and a separate
 * set flag, and setters reject null, set the flag and return this. writeTo checks the required
 * three, then writes fields in number order, skipping 4. getSerializedSize mirrors writeTo so that
 * toByteArray fills an exact buffer. mergeFrom(byte[]) parses, then rejects input that stopped
 * early or lacked a required field.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class RegisterRequest2 implements Message2 {
    private String appId = "";
    private boolean appIdSet;
    private boolean debugModeSet;
    /**
     * Boxed, but setDebugMode rejects null, so getDebugMode never returns null; it is FALSE until
     * set.
     */
    private Boolean debugMode = Boolean.FALSE;
    private String deviceId = "";
    private boolean deviceIdSet;
    private String imei = "";
    private boolean imeiSet;
    private String imsi = "";
    private boolean imsiSet;
    private String osVersion = "";
    private boolean osVersionSet;
    private String phoneNumber = "";
    private boolean phoneNumberSet;
    private String remark = "";
    private boolean remarkSet;
    /**
     * Unlike the string fields, this defaults to null, so getRegidentNumber returns null until the
     * field is set or parsed.
     */
    private ByteString regidentNumber = null;
    private boolean regidentNumberSet;
    private String userName = "";
    private boolean userNameSet;

    public boolean hasAppId() {
        return this.appIdSet;
    }

    public String getAppId() {
        return this.appId;
    }

    /**
     * Accepts the empty string, since only null is refused, so an empty appId still satisfies
     * checkInitialized.
     */
    public RegisterRequest2 setAppId(String value) {
        if (value != null) {
            this.appIdSet = true;
            this.appId = value;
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

    public RegisterRequest2 setDeviceId(String value) {
        if (value != null) {
            this.deviceIdSet = true;
            this.deviceId = value;
            return this;
        }
        throw new NullPointerException();
    }

    public boolean hasRegidentNumber() {
        return this.regidentNumberSet;
    }

    public ByteString getRegidentNumber() {
        return this.regidentNumber;
    }

    public RegisterRequest2 setRegidentNumber(ByteString value) {
        if (value != null) {
            this.regidentNumberSet = true;
            this.regidentNumber = value;
            return this;
        }
        throw new NullPointerException();
    }

    public boolean hasPhoneNumber() {
        return this.phoneNumberSet;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public RegisterRequest2 setPhoneNumber(String value) {
        if (value != null) {
            this.phoneNumberSet = true;
            this.phoneNumber = value;
            return this;
        }
        throw new NullPointerException();
    }

    public boolean hasImei() {
        return this.imeiSet;
    }

    public String getImei() {
        return this.imei;
    }

    public RegisterRequest2 setImei(String value) {
        if (value != null) {
            this.imeiSet = true;
            this.imei = value;
            return this;
        }
        throw new NullPointerException();
    }

    public boolean hasImsi() {
        return this.imsiSet;
    }

    public String getImsi() {
        return this.imsi;
    }

    public RegisterRequest2 setImsi(String value) {
        if (value != null) {
            this.imsiSet = true;
            this.imsi = value;
            return this;
        }
        throw new NullPointerException();
    }

    public boolean hasOsVersion() {
        return this.osVersionSet;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public RegisterRequest2 setOsVersion(String value) {
        if (value != null) {
            this.osVersionSet = true;
            this.osVersion = value;
            return this;
        }
        throw new NullPointerException();
    }

    public boolean hasDebugMode() {
        return this.debugModeSet;
    }

    /**
     * Returns FALSE when the field was never set; hasDebugMode distinguishes an explicit false
     * from an absent field.
     */
    public Boolean getDebugMode() {
        return this.debugMode;
    }

    public RegisterRequest2 setDebugMode(Boolean value) {
        if (value != null) {
            this.debugModeSet = true;
            this.debugMode = value;
            return this;
        }
        throw new NullPointerException();
    }

    public boolean hasUserName() {
        return this.userNameSet;
    }

    public String getUserName() {
        return this.userName;
    }

    public RegisterRequest2 setUserName(String value) {
        if (value != null) {
            this.userNameSet = true;
            this.userName = value;
            return this;
        }
        throw new NullPointerException();
    }

    public boolean hasRemark() {
        return this.remarkSet;
    }

    public String getRemark() {
        return this.remark;
    }

    public RegisterRequest2 setRemark(String value) {
        if (value != null) {
            this.remarkSet = true;
            this.remark = value;
            return this;
        }
        throw new NullPointerException();
    }

    private void mergeFrom(CodedInputStream inputStream) throws IOException {
        while (true) {
            int tag = inputStream.readTag();
            // Tags are (field << 3) | wire type. Strings and bytes use wire type 2, so field 1 is
            // 10 and field 11 is 90. debugMode, field 9 as a varint (type 0), is 72.
            switch (tag) {
                case 10:
                    setAppId(inputStream.readString());
                    break;
                case 18:
                    setDeviceId(inputStream.readString());
                    break;
                case 26:
                    // Kept as the raw ByteString read from the block, with no nested parse or
                    // string decoding.
                    setRegidentNumber(inputStream.readBytes());
                    break;
                case 42:
                    setPhoneNumber(inputStream.readString());
                    break;
                case 50:
                    setImei(inputStream.readString());
                    break;
                case 58:
                    setImsi(inputStream.readString());
                    break;
                case 66:
                    setOsVersion(inputStream.readString());
                    break;
                case 72:
                    setDebugMode(inputStream.readBool());
                    break;
                case 82:
                    setUserName(inputStream.readString());
                    break;
                case 90:
                    setRemark(inputStream.readString());
                    break;
                // Field 4 has no case, so a field-4 tag returns here like any unlisted tag or the
                // 0 at end of input. Everything after it is left unread.
                default:
                    return;
            }
        }
    }

    private void checkInitialized() throws InvalidProtocolBufferException {
        // Checked in field order, so the exception names only the first missing field. For
        // example, with both appId and regidentNumber absent, the message names appId.
        if (!this.appIdSet) {
            throw new InvalidProtocolBufferException("missing field: appId");
        } else if (!this.deviceIdSet) {
            throw new InvalidProtocolBufferException("missing field: deviceId");
        } else if (!this.regidentNumberSet) {
            throw new InvalidProtocolBufferException("missing field: regidentNumber");
        }
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // Runs before any write, so a message lacking a required field never produces partial
        // output.
        checkInitialized();
        if (hasAppId()) {
            output.writeString(1, getAppId());
        }
        if (hasDeviceId()) {
            output.writeString(2, getDeviceId());
        }
        if (hasRegidentNumber()) {
            output.writeBytes(3, getRegidentNumber());
        }
        if (hasPhoneNumber()) {
            output.writeString(5, getPhoneNumber());
        }
        if (hasImei()) {
            output.writeString(6, getImei());
        }
        if (hasImsi()) {
            output.writeString(7, getImsi());
        }
        if (hasOsVersion()) {
            output.writeString(8, getOsVersion());
        }
        if (hasDebugMode()) {
            // The boxed value is unwrapped here. It is non-null whenever hasDebugMode is true,
            // because the setter refuses null.
            output.writeBool(9, getDebugMode().booleanValue());
        }
        if (hasUserName()) {
            output.writeString(10, getUserName());
        }
        if (hasRemark()) {
            output.writeString(11, getRemark());
        }
    }

    private int memoizedSize = -1;

    public int getSerializedSize() {
        // memoizedSize is never assigned, so the size is recomputed on every call
        int size = this.memoizedSize;
        // Must match writeTo field for field, since toByteArray allocates exactly this many bytes.
        // Example: appId "ab", deviceId "xyz" and a 4-byte regidentNumber cost 1+1+2 + 1+1+3 +
        // 1+1+4 = 15. Setting debugMode adds 1 tag byte + 1 value byte, for 17.
        if (size == -1) {
            size = 0;
            if (hasAppId()) {
                size = 0 + CodedOutputStream.computeStringSize(1, getAppId());
            }
            if (hasDeviceId()) {
                size += CodedOutputStream.computeStringSize(2, getDeviceId());
            }
            if (hasRegidentNumber()) {
                // The stored ByteString is costed directly, with no intermediate serialization or
                // copy.
                size += CodedOutputStream.computeBytesSize(3, getRegidentNumber());
            }
            if (hasPhoneNumber()) {
                size += CodedOutputStream.computeStringSize(5, getPhoneNumber());
            }
            if (hasImei()) {
                size += CodedOutputStream.computeStringSize(6, getImei());
            }
            if (hasImsi()) {
                size += CodedOutputStream.computeStringSize(7, getImsi());
            }
            if (hasOsVersion()) {
                size += CodedOutputStream.computeStringSize(8, getOsVersion());
            }
            if (hasDebugMode()) {
                size += CodedOutputStream.computeBoolSize(9, getDebugMode().booleanValue());
            }
            if (hasUserName()) {
                size += CodedOutputStream.computeStringSize(10, getUserName());
            }
            if (hasRemark()) {
                size += CodedOutputStream.computeStringSize(11, getRemark());
            }
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            byte[] data = new byte[getSerializedSize()];
            CodedOutputStream output = CodedOutputStream.newInstance(data);
            writeTo(output);
            // Catches any disagreement between the computed size and the bytes that writeTo
            // actually wrote.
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
            // Rejects input whose parse stopped at an unlisted tag instead of at tag 0 at the end.
            codedInput.checkLastTagWas(0);
            // Runs after parsing, so fields may arrive in any order; only their presence is
            // checked at the end.
            checkInitialized();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
