/*
 * Holds an app id, a device id, a registration byte string and a push-permission flag, and
 * converts them to and from a tagged binary form with fields numbered 1 to 4. Each field pairs its
 * value with a flag set by its setter, and parsing goes through the same setters, so it raises the
 * same flags. All four fields are required, so writeTo and mergeFrom both refuse a message missing
 * any of them. toByteArray writes into an array sized by getSerializedSize.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * 注册请求
 *
 * @访问修饰 <strong>public</strong>
 */
public class RegisterRequest3
    implements Message2
{

    private boolean appIdSet = false;
    private java.lang.String appId = "";
    public boolean hasAppId() { return appIdSet; }
    public java.lang.String getAppId() { return appId; }
    /**
     * 应用id
     * @param value 必需参数
     */
    public RegisterRequest3 setAppId(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        appIdSet = true;
        appId = value;
        return this;
    }



    /**
     * Like the other flags, this is set only by its setter, so an empty device id that was set
     * still counts as present.
     */
    private boolean deviceIdSet = false;
    private java.lang.String deviceId = "";
    public boolean hasDeviceId() { return deviceIdSet; }
    public java.lang.String getDeviceId() { return deviceId; }
    /**
     * 设备id
     * @param value 必需参数
     */
    public RegisterRequest3 setDeviceId(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        deviceIdSet = true;
        deviceId = value;
        return this;
    }



    private boolean regidentNumberSet = false;
    /**
     * Null until setRegidentNumber runs; getRegidentNumber returns null while hasRegidentNumber is
     * false.
     */
    private ByteString regidentNumber = null;
    public boolean hasRegidentNumber() { return regidentNumberSet; }
    public ByteString getRegidentNumber() { return regidentNumber; }
    /**
     * 注册标识
     * @param value 必需参数
     */
    public RegisterRequest3 setRegidentNumber(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        regidentNumberSet = true;
        regidentNumber = value;
        return this;
    }



    private boolean allowPushSet = false;
    /**
     * getAllowPush returns false both when false was set and when nothing was set; hasAllowPush
     * tells the two apart.
     */
    private java.lang.Boolean allowPush = false;
    public boolean hasAllowPush() { return allowPushSet; }
    public java.lang.Boolean getAllowPush() { return allowPush; }
    /**
     * 是否允许推送
     * @param value 必需参数
     */
    public RegisterRequest3 setAllowPush(java.lang.Boolean value) {
        if (value == null) {
          throw new NullPointerException();
        }
        allowPushSet = true;
        allowPush = value;
        return this;
    }



    /**
     * -1 marks that no stored size is available, so getSerializedSize recomputes from the fields.
     */
    private int memoizedSize = -1;


    private void mergeFields(final CodedInputStream input) throws java.io.IOException {
        while (true) {
            // Tags are the field number times 8 plus a wire type. For example, 0x1a is 3*8+2
            // (length-delimited bytes) and 0x20 is 4*8+0 (varint bool). Any other tag, including
            // the 0 at end of input, returns.
            switch (input.readTag()) {
                default: {
                    return;
                }
                case 0xa:
                    this.setAppId(input.readString());
                break;
                case 0x12:
                    this.setDeviceId(input.readString());
                break;
                case 0x1a:
                    // The bytes are stored exactly as read, with no interpretation.
                    this.setRegidentNumber(input.readBytes());
                break;
                case 0x20:
                    this.setAllowPush(input.readBool());
                break;
            }
        }
    }


    private void checkRequiredFields() throws InvalidProtocolBufferException {
        // Fields are checked in field order, so the exception names the lowest-numbered missing
        // one. With only allowPush set, for example, the message reports appId.
        if (!appIdSet) {
          throw new InvalidProtocolBufferException("missing field: appId");
        }

        if (!deviceIdSet) {
          throw new InvalidProtocolBufferException("missing field: deviceId");
        }

        if (!regidentNumberSet) {
          throw new InvalidProtocolBufferException("missing field: regidentNumber");
        }

        if (!allowPushSet) {
          throw new InvalidProtocolBufferException("missing field: allowPush");
        }
    }

    public void writeTo(final CodedOutputStream output) throws java.io.IOException {
        // Checking before writing means an incomplete message produces no output at all.
        checkRequiredFields();
        if (hasAppId()) {
            output.writeString(1, getAppId());
        }
        if (hasDeviceId()) {
            output.writeString(2, getDeviceId());
        }
        if (hasRegidentNumber()) {
            output.writeBytes(3, getRegidentNumber());
        }
        if (hasAllowPush()) {
            output.writeBool(4, getAllowPush());
        }
    }

    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        // Summed with the same presence tests as writeTo, so the total equals the bytes writeTo
        // produces.
        size = 0;
        if (hasAppId()) {
            size += CodedOutputStream.computeStringSize(1, getAppId());
        }
        if (hasDeviceId()) {
            size += CodedOutputStream.computeStringSize(2, getDeviceId());
        }
        if (hasRegidentNumber()) {
            size += CodedOutputStream.computeBytesSize(3, getRegidentNumber());
        }
        if (hasAllowPush()) {
            size += CodedOutputStream.computeBoolSize(4, getAllowPush());
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            byte[] result = new byte[getSerializedSize()];
            final CodedOutputStream output = CodedOutputStream.newInstance(result);
            writeTo(output);
            // Fails if the array was not filled exactly, exposing any disagreement between
            // getSerializedSize and writeTo.
            output.checkNoSpaceLeft();
            return result;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException " +
                    "(should never happen).", e);
        }
    }

    public void mergeFrom(byte[] data) {
        try {
            final CodedInputStream input = CodedInputStream.newInstance(data, 0, data.length);
            mergeFields(input);
            // Compares the tag that ended parsing with 0, separating normal end of input from a
            // stop on an unlisted tag.
            input.checkLastTagWas(0);
            // Checked after merging, so partial input is rejected even though its fields were
            // already stored in this object.
            checkRequiredFields();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should " +
                    "never happen).", e);
        }
    }
}
