/*
 * Holds the six fields of one wire message and converts it to and from the tag-and-length encoding
 * read by CodedInputStream and written by CodedOutputStream. Each field pairs a value with a
 * has-flag that only its setter raises. writeTo and getSerializedSize handle just the flagged
 * fields, in field-number order 1 to 6. toByteArray sizes a buffer with getSerializedSize and
 * fills it with writeTo, so those two methods must cover the same fields with the same encodings.
 * mergeFrom runs readFrom and then checkInitialized, which requires appAccessToken, deviceId,
 * moDataType and modata; msgKey and tag may be absent.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class MoDataRequest implements Message2 {
    private boolean hasAppAccessToken = false;
    private ExtendedRegisterRequest appAccessToken = null;
    public boolean hasAppAccessToken() { return hasAppAccessToken; }
    public ExtendedRegisterRequest getAppAccessToken() { return appAccessToken; }
    /**
     * Every setter rejects null with NullPointerException and raises the has-flag. Nothing lowers
     * a flag, so a field, once set, stays present.
     */
    public MoDataRequest setAppAccessToken(ExtendedRegisterRequest value) { if(value==null) { throw new NullPointerException(); } hasAppAccessToken=true; appAccessToken=value; return this; }

    private boolean hasMsgKey = false;
    private MsgKey msgKey = null;
    public boolean hasMsgKey() { return hasMsgKey; }
    public MsgKey getMsgKey() { return msgKey; }
    public MoDataRequest setMsgKey(MsgKey value) { if(value==null) { throw new NullPointerException(); } hasMsgKey=true; msgKey=value; return this; }

    private boolean hasDeviceId = false;
    /**
     * Until setDeviceId runs, the getter returns this empty string, so only hasDeviceId tells an
     * unset field from an empty one.
     */
    private String deviceId = "";
    public boolean hasDeviceId() { return hasDeviceId; }
    public String getDeviceId() { return deviceId; }
    public MoDataRequest setDeviceId(String value) { if(value==null) { throw new NullPointerException(); } hasDeviceId=true; deviceId=value; return this; }

    private boolean hasMoDataType = false;
    private MODataTypePojo moDataType = null;
    public boolean hasMoDataType() { return hasMoDataType; }
    public MODataTypePojo getMoDataType() { return moDataType; }
    public MoDataRequest setMoDataType(MODataTypePojo value) { if(value==null) { throw new NullPointerException(); } hasMoDataType=true; moDataType=value; return this; }

    private boolean hasTag = false;
    private String tag = "";
    public boolean hasTag() { return hasTag; }
    public String getTag() { return tag; }
    public MoDataRequest setTag(String value) { if(value==null) { throw new NullPointerException(); } hasTag=true; tag=value; return this; }

    private boolean hasModata = false;
    private ByteString modata = null;
    public boolean hasModata() { return hasModata; }
    public ByteString getModata() { return modata; }
    public MoDataRequest setModata(ByteString value) { if(value==null) { throw new NullPointerException(); } hasModata=true; modata=value; return this; }

    private void readFrom(CodedInputStream _input_) throws IOException {
        while (true) {
            // A tag packs the field number and wire type as (number << 3) | type. For example, 10
            // is field 1 with type 2 (length-delimited) and 32 is field 4 with type 0 (varint),
            // matching the numbers writeTo uses.
            int tag = _input_.readTag();
            switch (tag) {
                case 0:
                    return;
                case 10: {
                    // The nested message arrives as a length-delimited block, which is copied out
                    // and parsed by the nested type's own mergeFrom.
                    final ExtendedRegisterRequest value = new ExtendedRegisterRequest();
                    value.mergeFrom(_input_.readBytes().toByteArray());
                    setAppAccessToken(value);
                    break;
                }

                case 18: {
                    final MsgKey value = new MsgKey();
                    value.mergeFrom(_input_.readBytes().toByteArray());
                    setMsgKey(value);
                    break;
                }

                case 26: {
                    setDeviceId(_input_.readString());
                    break;
                }

                case 32: {
                    // A null from valueOf is turned into a NullPointerException. mergeFrom catches
                    // only IOException, so this exception reaches the caller.
                    final MODataTypePojo value = MODataTypePojo.valueOf(_input_.readEnum());
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    setMoDataType(value);
                    break;
                }

                case 42: {
                    setTag(_input_.readString());
                    break;
                }

                case 50: {
                    setModata(_input_.readBytes());
                    break;
                }

                // Any other tag, including a known field sent with a different wire type, ends
                // reading without skipping it. The last tag is then nonzero, so checkLastTagWas(0)
                // in mergeFrom rejects the input.
                default: {
                    return;
                }
            }
        }
    }

    /**
     * msgKey and tag are not checked, so both may be omitted on the write path and on the read
     * path.
     */
    private void checkInitialized() throws InvalidProtocolBufferException {
        if (!hasAppAccessToken()) {
            throw new InvalidProtocolBufferException(
                    "missing field: appAccessToken");
        }

        if (!hasDeviceId()) {
            throw new InvalidProtocolBufferException(
                    "missing field: deviceId");
        }

        if (!hasMoDataType()) {
            throw new InvalidProtocolBufferException(
                    "missing field: moDataType");
        }

        if (!hasModata()) {
            throw new InvalidProtocolBufferException(
                    "missing field: modata");
        }

    }

    public void writeTo(CodedOutputStream _output_) throws IOException {
        checkInitialized();
        if (hasAppAccessToken()) {
            _output_.writeByteArray(1, getAppAccessToken().toByteArray());
        }
        if (hasMsgKey()) {
            _output_.writeByteArray(2, getMsgKey().toByteArray());
        }
        if (hasDeviceId()) {
            _output_.writeString(3, getDeviceId());
        }
        if (hasMoDataType()) {
            _output_.writeEnum(4, getMoDataType().getNumber());
        }
        if (hasTag()) {
            _output_.writeString(5, getTag());
        }
        if (hasModata()) {
            _output_.writeBytes(6, getModata());
        }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
        // Nothing in this class assigns memoizedSerializedSize, so the early return is not taken
        // and each call measures the fields again.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (hasAppAccessToken()) {
            // Each nested message is measured by serializing it to bytes. writeTo serializes it
            // again and emits those bytes with a length prefix.
            size += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getAppAccessToken().toByteArray()));
        }
        if (hasMsgKey()) {
            size += CodedOutputStream.computeBytesSize(2, ByteString.copyFrom(getMsgKey().toByteArray()));
        }
        if (hasDeviceId()) {
            size += CodedOutputStream.computeStringSize(3, getDeviceId());
        }
        if (hasMoDataType()) {
            size += CodedOutputStream.computeEnumSize(4, getMoDataType().getNumber());
        }
        if (hasTag()) {
            size += CodedOutputStream.computeStringSize(5, getTag());
        }
        if (hasModata()) {
            size += CodedOutputStream.computeBytesSize(6, getModata());
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            // The buffer is sized exactly. checkNoSpaceLeft then fails if writeTo wrote fewer
            // bytes than getSerializedSize counted.
            byte[] data = new byte[getSerializedSize()];
            CodedOutputStream stream = CodedOutputStream.newInstance(data);
            writeTo(stream);
            stream.checkNoSpaceLeft();
            return data;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }

    public void mergeFrom(byte[] data) {
        try {
            CodedInputStream stream = CodedInputStream.newInstance(data, 0, data.length);
            // Fields decoded before a failure stay set on this object, because readFrom writes
            // straight into it rather than into a copy.
            readFrom(stream);
            stream.checkLastTagWas(0);
            // Required fields are checked only after the whole input is read, so they may arrive
            // in any order or may have been set earlier through the setters.
            checkInitialized();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
