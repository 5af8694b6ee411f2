/*
 * Holds a device token, an optional alias and an optional integer type, and converts them to and
 * from a tagged binary encoding through the ib.push.protocol.base coded streams. Each field keeps
 * its value plus a flag recording whether a setter ran, and only flagged fields are sized, written
 * or counted. toByteArray sizes the message with getSerializedSize, then has writeTo fill an array
 * of exactly that length. mergeFrom reads tags through mergeFields and then checks that a device
 * token arrived.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * 设备令牌请求
 *
 * @访问修饰 <strong>public</strong>
 */
public class DeviceTokenRequest
    implements Message2
{

    /**
     * Set only by setDeviceToken, including during parsing. This flag, not the string, decides
     * whether field 1 is sized and written, so an explicitly set empty string is still encoded.
     */
    private boolean deviceTokenSet = false;
    private java.lang.String deviceToken = "";
    public boolean hasDeviceToken() { return deviceTokenSet; }
    public java.lang.String getDeviceToken() { return deviceToken; }
    /**
     * 设备令牌
     * @param value 必需参数
     */
    public DeviceTokenRequest setDeviceToken(java.lang.String value) {
        // Rejecting null keeps a null string away from the serializer; a second call replaces the
        // earlier value.
        if (value == null) {
          throw new NullPointerException();
        }
        deviceTokenSet = true;
        deviceToken = value;
        return this;
    }



    private boolean aliasSet = false;
    private java.lang.String alias = "";
    public boolean hasAlias() { return aliasSet; }
    public java.lang.String getAlias() { return alias; }
    /**
     *  别名
     * @param value 必需参数
     */
    public DeviceTokenRequest setAlias(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        aliasSet = true;
        alias = value;
        return this;
    }



    private boolean typeSet = false;
    /**
     * getType returns this 0 while hasType is false, so callers must use hasType to tell an unset
     * type from a set 0.
     */
    private java.lang.Integer type = 0;
    public boolean hasType() { return typeSet; }
    public java.lang.Integer getType() { return type; }
    /**
     * 类别
     * @param value 必需参数
     */
    public DeviceTokenRequest setType(java.lang.Integer value) {
        if (value == null) {
          throw new NullPointerException();
        }
        typeSet = true;
        type = value;
        return this;
    }



    /**
     * -1 marks that no stored size is available, and getSerializedSize then computes the size from
     * the fields.
     */
    private int memoizedSize = -1;


    private void mergeFields(final CodedInputStream input) throws java.io.IOException {
        while (true) {
            // Each tag is the field number times 8 plus a wire type: 0xa is field 1 with type 2
            // (length-delimited string), 0x12 is field 2 with type 2, and 0x18 is field 3 with
            // type 0 (varint). Any other tag, including the 0 seen at end of input, ends the loop.
            switch (input.readTag()) {
                default: {
                    return;
                }
                case 0xa:
                    // If field 1 appears twice in the input, the later value overwrites the
                    // earlier one.
                    this.setDeviceToken(input.readString());
                break;
                case 0x12:
                    this.setAlias(input.readString());
                break;
                case 0x18:
                    this.setType(input.readInt32());
                break;
            }
        }
    }


    private void checkRequiredFields() throws InvalidProtocolBufferException {
        // Only the device token is required; alias and type may be absent.
        if (!deviceTokenSet) {
          throw new InvalidProtocolBufferException("missing field: deviceToken");
        }

    }

    public void writeTo(final CodedOutputStream output) throws java.io.IOException {
        // Checking first means a message without a device token writes nothing rather than a
        // partial encoding.
        checkRequiredFields();
        if (hasDeviceToken()) {
            output.writeString(1, getDeviceToken());
        }
        if (hasAlias()) {
            output.writeString(2, getAlias());
        }
        if (hasType()) {
            output.writeInt32(3, getType());
        }
    }

    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        // Must add up exactly the same fields as writeTo, because toByteArray allocates precisely
        // this many bytes.
        size = 0;
        if (hasDeviceToken()) {
            size += CodedOutputStream.computeStringSize(1, getDeviceToken());
        }
        if (hasAlias()) {
            size += CodedOutputStream.computeStringSize(2, getAlias());
        }
        if (hasType()) {
            size += CodedOutputStream.computeInt32Size(3, getType());
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            byte[] result = new byte[getSerializedSize()];
            final CodedOutputStream output = CodedOutputStream.newInstance(result);
            writeTo(output);
            // Fails if writeTo left bytes unwritten, which exposes any mismatch between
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
            // Parsing merges into this object, so fields absent from data keep any values set
            // earlier.
            final CodedInputStream input = CodedInputStream.newInstance(data, 0, data.length);
            mergeFields(input);
            // The tag that ended mergeFields is tested against 0, separating a normal end of input
            // from a stop on an unlisted tag.
            input.checkLastTagWas(0);
            // Runs after all fields are merged, so input lacking a device token fails even though
            // the other fields it carried were already stored.
            checkRequiredFields();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should " +
                    "never happen).", e);
        }
    }
}
