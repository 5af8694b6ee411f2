/*
 * Holds the same fields as MoDataRequest plus a required contentsToken, inserted as field 2. Every
 * later field moves up one number: msgKey is 3, deviceId 4, moDataType 5, tag 6 and modata 7. Each
 * field has a has-flag raised only by its setter, and writeTo and getSerializedSize visit the
 * flagged fields in that numeric order. toByteArray allocates exactly getSerializedSize bytes
 * before calling writeTo. mergeFrom decodes with readFrom and then requires appAccessToken,
 * contentsToken, deviceId, moDataType and modata through checkInitialized.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class MoDataRequestWithContents implements Message2 {
    private boolean hasAppAccessToken = false;
    private ExtendedRegisterRequest appAccessToken = null;
    public boolean hasAppAccessToken() { return hasAppAccessToken; }
    public ExtendedRegisterRequest getAppAccessToken() { return appAccessToken; }
    /**
     * A null argument throws before the flag changes, so a failed call leaves the previous value
     * and flag as they were.
     */
    public MoDataRequestWithContents setAppAccessToken(ExtendedRegisterRequest value) { if(value==null) { throw new NullPointerException(); } hasAppAccessToken=true; appAccessToken=value; return this; }

    private boolean hasContentsToken = false;
    private PushTokenInfo contentsToken = null;
    public boolean hasContentsToken() { return hasContentsToken; }
    public PushTokenInfo getContentsToken() { return contentsToken; }
    public MoDataRequestWithContents setContentsToken(PushTokenInfo value) { if(value==null) { throw new NullPointerException(); } hasContentsToken=true; contentsToken=value; return this; }

    private boolean hasMsgKey = false;
    private MsgKey msgKey = null;
    public boolean hasMsgKey() { return hasMsgKey; }
    public MsgKey getMsgKey() { return msgKey; }
    public MoDataRequestWithContents setMsgKey(MsgKey value) { if(value==null) { throw new NullPointerException(); } hasMsgKey=true; msgKey=value; return this; }

    private boolean hasDeviceId = false;
    /**
     * The empty default is returned while hasDeviceId is false.
     */
    private String deviceId = "";
    public boolean hasDeviceId() { return hasDeviceId; }
    public String getDeviceId() { return deviceId; }
    public MoDataRequestWithContents setDeviceId(String value) { if(value==null) { throw new NullPointerException(); } hasDeviceId=true; deviceId=value; return this; }

    private boolean hasMoDataType = false;
    private MODataTypePojo moDataType = null;
    public boolean hasMoDataType() { return hasMoDataType; }
    public MODataTypePojo getMoDataType() { return moDataType; }
    public MoDataRequestWithContents setMoDataType(MODataTypePojo value) { if(value==null) { throw new NullPointerException(); } hasMoDataType=true; moDataType=value; return this; }

    private boolean hasTag = false;
    private String tag = "";
    public boolean hasTag() { return hasTag; }
    public String getTag() { return tag; }
    public MoDataRequestWithContents setTag(String value) { if(value==null) { throw new NullPointerException(); } hasTag=true; tag=value; return this; }

    private boolean hasModata = false;
    private ByteString modata = null;
    public boolean hasModata() { return hasModata; }
    public ByteString getModata() { return modata; }
    public MoDataRequestWithContents setModata(ByteString value) { if(value==null) { throw new NullPointerException(); } hasModata=true; modata=value; return this; }

    private void readFrom(CodedInputStream _input_) throws IOException {
        while (true) {
            // Because of the extra field, these tags differ from MoDataRequest. For example, 34 is
            // (4 << 3) | 2, a length-delimited deviceId, and 40 is (5 << 3) | 0, a varint
            // moDataType. The two encodings are not interchangeable.
            int tag = _input_.readTag();
            switch (tag) {
                case 0:
                    return;
                case 10: {
                    final ExtendedRegisterRequest value = new ExtendedRegisterRequest();
                    // The length-delimited bytes are parsed as a separate message by the nested
                    // type's mergeFrom.
                    value.mergeFrom(_input_.readBytes().toByteArray());
                    setAppAccessToken(value);
                    break;
                }

                case 18: {
                    final PushTokenInfo value = new PushTokenInfo();
                    value.mergeFrom(_input_.readBytes().toByteArray());
                    setContentsToken(value);
                    break;
                }

                case 26: {
                    final MsgKey value = new MsgKey();
                    value.mergeFrom(_input_.readBytes().toByteArray());
                    setMsgKey(value);
                    break;
                }

                case 34: {
                    setDeviceId(_input_.readString());
                    break;
                }

                case 40: {
                    // readEnum yields the raw number, and a number that valueOf maps to null
                    // aborts the read with NullPointerException, which mergeFrom does not wrap.
                    final MODataTypePojo value = MODataTypePojo.valueOf(_input_.readEnum());
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    setMoDataType(value);
                    break;
                }

                case 50: {
                    setTag(_input_.readString());
                    break;
                }

                // Tag 58 is (7 << 3) | 2. modata is kept as a ByteString, not parsed further.
                case 58: {
                    setModata(_input_.readBytes());
                    break;
                }

                // An unrecognised tag stops the loop with that tag as the last one read, so
                // checkLastTagWas(0) in mergeFrom refuses the data.
                default: {
                    return;
                }
            }
        }
    }

    /**
     * msgKey and tag are the only fields left out of these checks.
     */
    private void checkInitialized() throws InvalidProtocolBufferException {
        if (!hasAppAccessToken()) {
            throw new InvalidProtocolBufferException(
                    "missing field: appAccessToken");
        }

        if (!hasContentsToken()) {
            throw new InvalidProtocolBufferException(
                    "missing field: contentsToken");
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
        // Validation runs before any byte is written, so a message missing a required field
        // produces no output at all.
        checkInitialized();
        if (hasAppAccessToken()) {
            _output_.writeByteArray(1, getAppAccessToken().toByteArray());
        }
        if (hasContentsToken()) {
            _output_.writeByteArray(2, getContentsToken().toByteArray());
        }
        if (hasMsgKey()) {
            _output_.writeByteArray(3, getMsgKey().toByteArray());
        }
        if (hasDeviceId()) {
            _output_.writeString(4, getDeviceId());
        }
        if (hasMoDataType()) {
            _output_.writeEnum(5, getMoDataType().getNumber());
        }
        if (hasTag()) {
            _output_.writeString(6, getTag());
        }
        if (hasModata()) {
            _output_.writeBytes(7, getModata());
        }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // memoizedSerializedSize keeps its initial -1, so the fields are measured again on every
        // call.
        if (size != -1) return size;

        size = 0;
        if (hasAppAccessToken()) {
            // The nested size comes from a full serialization of the nested message. writeTo later
            // emits that same byte string, so the counts agree.
            size += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getAppAccessToken().toByteArray()));
        }
        if (hasContentsToken()) {
            size += CodedOutputStream.computeBytesSize(2, ByteString.copyFrom(getContentsToken().toByteArray()));
        }
        if (hasMsgKey()) {
            size += CodedOutputStream.computeBytesSize(3, ByteString.copyFrom(getMsgKey().toByteArray()));
        }
        if (hasDeviceId()) {
            size += CodedOutputStream.computeStringSize(4, getDeviceId());
        }
        if (hasMoDataType()) {
            size += CodedOutputStream.computeEnumSize(5, getMoDataType().getNumber());
        }
        if (hasTag()) {
            size += CodedOutputStream.computeStringSize(6, getTag());
        }
        if (hasModata()) {
            size += CodedOutputStream.computeBytesSize(7, getModata());
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            // writeTo must fill this buffer exactly, or checkNoSpaceLeft reports the leftover
            // space.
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
            // Decoded fields overwrite earlier values but never clear them, so calling mergeFrom
            // on a populated object combines old and new fields.
            readFrom(stream);
            stream.checkLastTagWas(0);
            // This runs after checkLastTagWas, so a truncated or unknown-tagged input is rejected
            // before any missing-field report.
            checkInitialized();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
