/*
 * Groups a required enum type with five optional nested messages (config, app, device and user
 * info plus a phone-number request) into one message and converts it to and from bytes. Each
 * nested message travels as one of fields 2 to 6, holding its own toByteArray output. It is parsed
 * back by handing that block to a fresh instance's mergeFrom(byte[]). getSerializedSize adds up
 * the exact encoded length so that toByteArray can allocate once and writeTo can fill the buffer.
 * mergeFrom(byte[]) parses, checks that the input ended cleanly and requires that type was read.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class PushInfoRequest implements Message2 {
    private DeviceTokenRequest configInfo = null;
    private boolean configInfoSet;
    private RegistrationIdRequest appInfo = null;
    private boolean appInfoSet;
    private RegistrationId deviceInfo = null;
    private boolean deviceInfoSet;
    private PushRegistration userInfo = null;
    private boolean userInfoSet;
    private PhoneNumberRequest phoneNumberRequest = null;
    private boolean phoneNumberRequestSet;
    /**
     * The only required field. checkInitialized looks at this flag alone, so a message with just a
     * type is complete.
     */
    private PushInfoTypePojo type = null;
    private boolean typeSet;

    public boolean hasType() {
        return this.typeSet;
    }

    public PushInfoTypePojo getType() {
        return this.type;
    }

    public PushInfoRequest setType(PushInfoTypePojo value) {
        if (value != null) {
            this.typeSet = true;
            this.type = value;
            return this;
        }
        throw new NullPointerException();
    }

    public boolean hasConfigInfo() {
        return this.configInfoSet;
    }

    public DeviceTokenRequest getConfigInfo() {
        return this.configInfo;
    }

    public PushInfoRequest setConfigInfo(DeviceTokenRequest value) {
        if (value != null) {
            this.configInfoSet = true;
            this.configInfo = value;
            return this;
        }
        throw new NullPointerException();
    }

    public boolean hasAppInfo() {
        return this.appInfoSet;
    }

    public RegistrationIdRequest getAppInfo() {
        return this.appInfo;
    }

    public PushInfoRequest setAppInfo(RegistrationIdRequest value) {
        if (value != null) {
            this.appInfoSet = true;
            this.appInfo = value;
            return this;
        }
        throw new NullPointerException();
    }

    public boolean hasDeviceInfo() {
        return this.deviceInfoSet;
    }

    public RegistrationId getDeviceInfo() {
        return this.deviceInfo;
    }

    public PushInfoRequest setDeviceInfo(RegistrationId value) {
        if (value != null) {
            this.deviceInfoSet = true;
            this.deviceInfo = value;
            return this;
        }
        throw new NullPointerException();
    }

    public boolean hasUserInfo() {
        return this.userInfoSet;
    }

    public PushRegistration getUserInfo() {
        return this.userInfo;
    }

    public PushInfoRequest setUserInfo(PushRegistration value) {
        if (value != null) {
            this.userInfoSet = true;
            this.userInfo = value;
            return this;
        }
        throw new NullPointerException();
    }

    /**
     * The push UUID held in userInfo.
     */
    public Uuid getPushUuid() {
        // Dereferences userInfo without a check, and userInfo is null until setUserInfo runs, so
        // guard calls with hasPushUuid.
        return this.userInfo.getPushUuid();
    }

    public boolean hasPushUuid() {
        // Tests hasUserInfo first so that the short-circuit avoids touching a null userInfo.
        return hasUserInfo() && this.userInfo.hasPushUuid();
    }

    public boolean hasPhoneNumberRequest() {
        return this.phoneNumberRequestSet;
    }

    public PhoneNumberRequest getPhoneNumberRequest() {
        return this.phoneNumberRequest;
    }

    public PushInfoRequest setPhoneNumberRequest(PhoneNumberRequest value) {
        if (value != null) {
            this.phoneNumberRequestSet = true;
            this.phoneNumberRequest = value;
            return this;
        }
        throw new NullPointerException();
    }

    private void mergeFrom(CodedInputStream inputStream) throws IOException {
        while (true) {
            int tag = inputStream.readTag();
            // Tags are (field << 3) | wire type. 8 is field 1 as a varint, and 18, 26, 34, 42 and
            // 50 are fields 2 to 6 as length-delimited blocks.
            switch (tag) {
                case 8:
                    // readEnum yields the raw number, and valueOf maps it to a constant.
                    PushInfoTypePojo value = PushInfoTypePojo.valueOf(inputStream.readEnum());
                    if (value != null) {
                        setType(value);
                        break;
                    } else {
                        // A number that valueOf turns into null ends the parse with a
                        // NullPointerException. The IOException handler in mergeFrom(byte[]) does
                        // not catch it, so it reaches the caller unwrapped.
                        throw new NullPointerException();
                    }
                case 18:
                    DeviceTokenRequest obj_configInfo = new DeviceTokenRequest();
                    // Each nested case reads one length-prefixed block and builds a new object
                    // from it, so a repeated tag replaces the earlier value instead of merging
                    // into it.
                    obj_configInfo.mergeFrom(inputStream.readBytes().toByteArray());
                    setConfigInfo(obj_configInfo);
                    break;
                case 26:
                    RegistrationIdRequest obj_appInfo = new RegistrationIdRequest();
                    obj_appInfo.mergeFrom(inputStream.readBytes().toByteArray());
                    setAppInfo(obj_appInfo);
                    break;
                case 34:
                    RegistrationId obj_deviceInfo = new RegistrationId();
                    obj_deviceInfo.mergeFrom(inputStream.readBytes().toByteArray());
                    setDeviceInfo(obj_deviceInfo);
                    break;
                case 42:
                    PushRegistration obj_userInfo = new PushRegistration();
                    obj_userInfo.mergeFrom(inputStream.readBytes().toByteArray());
                    setUserInfo(obj_userInfo);
                    break;
                case 50:
                    PhoneNumberRequest obj_phoneNumberRequest = new PhoneNumberRequest();
                    obj_phoneNumberRequest.mergeFrom(inputStream.readBytes().toByteArray());
                    setPhoneNumberRequest(obj_phoneNumberRequest);
                    break;
                // Any other tag, including 0 at end of input, ends the loop without reading that
                // field's payload.
                default:
                    return;
            }
        }
    }

    private void checkInitialized() throws InvalidProtocolBufferException {
        if (!this.typeSet) {
            throw new InvalidProtocolBufferException("missing field: type");
        }
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // Only type is verified here, so the optional fields may be present in any combination.
        // They are written in field order 1 to 6.
        checkInitialized();
        if (hasType()) {
            output.writeEnum(1, getType().getNumber());
        }
        if (hasConfigInfo()) {
            output.writeByteArray(2, getConfigInfo().toByteArray());
        }
        if (hasAppInfo()) {
            output.writeByteArray(3, getAppInfo().toByteArray());
        }
        if (hasDeviceInfo()) {
            output.writeByteArray(4, getDeviceInfo().toByteArray());
        }
        if (hasUserInfo()) {
            output.writeByteArray(5, getUserInfo().toByteArray());
        }
        if (hasPhoneNumberRequest()) {
            output.writeByteArray(6, getPhoneNumberRequest().toByteArray());
        }
    }

    private int memoizedSize = -1;

    public int getSerializedSize() {
        // memoizedSize is never assigned, so the size is recomputed on every call
        int size = this.memoizedSize;
        // Each set nested field is costed by serializing it, copying the bytes into a ByteString
        // and adding tag and length-prefix bytes. writeTo serializes it again, so each set nested
        // message is encoded twice per toByteArray. Example: a type with enum number 2 alone costs
        // 1 tag byte + 1 varint byte = 2.
        if (size == -1) {
            size = 0;
            if (hasType()) {
                size = 0 + CodedOutputStream.computeEnumSize(1, getType().getNumber());
            }
            if (hasConfigInfo()) {
                size += CodedOutputStream.computeBytesSize(2, ByteString.copyFrom(getConfigInfo().toByteArray()));
            }
            if (hasAppInfo()) {
                size += CodedOutputStream.computeBytesSize(3, ByteString.copyFrom(getAppInfo().toByteArray()));
            }
            if (hasDeviceInfo()) {
                size += CodedOutputStream.computeBytesSize(4, ByteString.copyFrom(getDeviceInfo().toByteArray()));
            }
            if (hasUserInfo()) {
                size += CodedOutputStream.computeBytesSize(5, ByteString.copyFrom(getUserInfo().toByteArray()));
            }
            if (hasPhoneNumberRequest()) {
                size += CodedOutputStream.computeBytesSize(6, ByteString.copyFrom(getPhoneNumberRequest().toByteArray()));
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
            // Catches a mismatch between the computed size and what writeTo actually wrote.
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
            // Confirms that the loop stopped at tag 0, the end of data, rather than at an
            // unrecognized tag.
            codedInput.checkLastTagWas(0);
            checkInitialized();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
