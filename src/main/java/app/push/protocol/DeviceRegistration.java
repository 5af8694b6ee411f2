/*
 * Holds one message of six numbered fields (an enum, three strings, a signed 32-bit integer and
 * raw bytes) and converts it to and from protobuf wire bytes. Each field pairs a value with a set
 * flag that only its setter raises. Those flags alone decide what writeTo and getSerializedSize
 * emit and what checkInitialized demands. toByteArray sizes a buffer with getSerializedSize and
 * fills it with writeTo, so both must cover the same fields. parseFrom drives the private tag
 * loop, then checks the stop tag and the required fields.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public  class DeviceRegistration implements Message2 {

    public boolean hasDeviceType() { return deviceTypeSet; }
    /**
     * A field counts as present for writing and for the required check by this flag alone, not by
     * whether its value differs from the default.
     */
    private boolean deviceTypeSet;
    public DeviceTypePojo getDeviceType() { return deviceType; }
    public DeviceRegistration setDeviceType(DeviceTypePojo value) {
        // Setters reject null with NullPointerException, so a raised flag always comes with a
        // non-null value; writeTo relies on this when it calls getNumber or writes the value.
        if (value == null) { throw new NullPointerException(); }
        deviceTypeSet = true;
        deviceType = value;
        return this;
    }
    /**
     * Stays null until set, so getDeviceType returns null on a message that has not been set or
     * parsed.
     */
    private DeviceTypePojo deviceType = null;

    public boolean hasDeviceId() { return deviceIdSet; }
    private boolean deviceIdSet;
    public String getDeviceId() { return deviceId; }
    public DeviceRegistration setDeviceId(String value) {
        if (value == null) { throw new NullPointerException(); }
        deviceIdSet = true;
        deviceId = value;
        return this;
    }
    /**
     * An empty string is only the unset default. An empty id that is explicitly set is still
     * written, as a tag byte and a zero length: two bytes.
     */
    private String deviceId = "";

    public boolean hasPcUuid() { return pcUuidSet; }
    private boolean pcUuidSet;
    public String getPcUuid() { return pcUuid; }
    public DeviceRegistration setPcUuid(String value) {
        if (value == null) { throw new NullPointerException(); }
        pcUuidSet = true;
        pcUuid = value;
        return this;
    }
    private String pcUuid = "";

    public boolean hasLibVer() { return libVerSet; }
    private boolean libVerSet;
    public String getLibVer() { return libVer; }
    public DeviceRegistration setLibVer(String value) {
        if (value == null) { throw new NullPointerException(); }
        libVerSet = true;
        libVer = value;
        return this;
    }
    private String libVer = "";

    public boolean hasExtraCode() { return extraCodeSet; }
    private boolean extraCodeSet;
    public Integer getExtraCode() { return extraCode; }
    public DeviceRegistration setExtraCode(Integer value) {
        if (value == null) { throw new NullPointerException(); }
        extraCodeSet = true;
        extraCode = value;
        return this;
    }
    /**
     * Optional field: checkInitialized does not require it, and an unset value is simply left out
     * of the output.
     */
    private Integer extraCode = 0;

    public boolean hasPayload() { return payloadSet; }
    private boolean payloadSet;
    public ByteString getPayload() { return payload; }
    public DeviceRegistration setPayload(ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        payloadSet = true;
        payload = value;
        return this;
    }
    /**
     * Optional and null until set; check hasPayload before using getPayload.
     */
    private ByteString payload = null;














    private int memoizedSize = -1;
    // Reads fields until the end of input or the first unknown tag.
    private void mergeFrom(final CodedInputStream input) throws IOException {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                default:
                    return;
                // Tag 8 is field 1 with varint wire type (1 << 3 | 0). The other cases follow the
                // same rule; for example, 18 is 2 << 3 | 2 for a length-delimited string.
                case 8:
                    final DeviceTypePojo value0 =
                            DeviceTypePojo.valueOf(input.readEnum());
                    // An enum number that DeviceTypePojo does not map yields null here and ends
                    // the parse with a NullPointerException. That is not an IOException, so
                    // parseFrom passes it out unwrapped.
                    if (value0 == null) throw new NullPointerException();
                    // A field repeated in the input is overwritten, so the last occurrence wins.
                    setDeviceType(value0);
                    break;
                case 18:
                    setDeviceId(input.readString());
                    break;
                case 26:
                    setPcUuid(input.readString());
                    break;
                case 34:
                    setLibVer(input.readString());
                    break;
                case 40:
                    // readInt32 reads a signed 32-bit varint. A negative value such as -1 takes
                    // ten bytes on the wire, so computeInt32Size(5, -1) gives 11 with the tag.
                    setExtraCode(input.readInt32());
                    break;
                case 50:
                    setPayload(input.readBytes());
                    break;
            }
        }
    }
    /**
     * Only the first four fields are required. A message missing any of them cannot be written,
     * and it fails at the end of parseFrom after the fields that were present have already been
     * stored.
     */
    private void checkInitialized() throws InvalidProtocolBufferException {
        if (!deviceTypeSet) throw new InvalidProtocolBufferException("missing field: deviceType");
        if (!deviceIdSet) throw new InvalidProtocolBufferException("missing field: deviceId");
        if (!pcUuidSet) throw new InvalidProtocolBufferException("missing field: pcUuid");
        if (!libVerSet) throw new InvalidProtocolBufferException("missing field: libVer");
    }


    public void writeTo(final CodedOutputStream output)
            throws IOException {
        // Runs before any byte is written, so a missing required field stops serialization with
        // nothing emitted.
        checkInitialized();
        if (hasDeviceType()) {
            output.writeEnum(1, getDeviceType().getNumber());
        }
        if (hasDeviceId()) {
            output.writeString(2, getDeviceId());
        }
        if (hasPcUuid()) {
            output.writeString(3, getPcUuid());
        }
        if (hasLibVer()) {
            output.writeString(4, getLibVer());
        }
        if (hasExtraCode()) {
            output.writeInt32(5, getExtraCode());
        }
        if (hasPayload()) {
            output.writeBytes(6, getPayload());
        }
    }

    /**
     * Sums tag, length and value bytes for each set field. For example, deviceId "abc" adds 1 tag
     * byte + 1 length byte + 3 = 5.
     */
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (hasDeviceType()) {
            size += CodedOutputStream
                    .computeEnumSize(1, getDeviceType().getNumber());
        }
        if (hasDeviceId()) {
            size += CodedOutputStream
                    .computeStringSize(2, getDeviceId());
        }
        if (hasPcUuid()) {
            size += CodedOutputStream
                    .computeStringSize(3, getPcUuid());
        }
        if (hasLibVer()) {
            size += CodedOutputStream
                    .computeStringSize(4, getLibVer());
        }
        if (hasExtraCode()) {
            size += CodedOutputStream
                    .computeInt32Size(5, getExtraCode());
        }
        if (hasPayload()) {
            size += CodedOutputStream
                    .computeBytesSize(6, getPayload());
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            // The buffer is exactly the computed size. If writeTo writes more, the stream runs out
            // of space; if it writes less, checkNoSpaceLeft fails. Either mismatch ends in an
            // exception.
            final byte[] result = new byte[getSerializedSize()];
            final CodedOutputStream output = CodedOutputStream.newInstance(result);
            writeTo(output);
            output.checkNoSpaceLeft();
            return result;
        } catch (IOException e) {
            throw new RuntimeException(
                    "Serializing to a byte array threw an IOException "
                            + "(should never happen).", e);
        }
    }

    @Override
    public void mergeFrom(final byte[] data) {
        parseFrom(data);
    }

    public void parseFrom(final byte[] data) {
        try {
            final CodedInputStream input =
                    CodedInputStream.newInstance(data, 0, data.length);
            mergeFrom(input);
            // mergeFrom also returns on an unknown tag; this check rejects that case, since only a
            // stop at end of input leaves the last tag at 0.
            input.checkLastTagWas(0);
            checkInitialized();
        } catch (IOException e) {
            throw new RuntimeException(
                    "Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
