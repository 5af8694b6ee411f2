/*
 * Carries a message key, a result enum and an arrival time, and converts them to and from
 * protocol-buffer bytes. All three fields are required: writeTo checks them before writing and
 * mergeFrom checks them after parsing. The key is a nested message in a length-prefixed field, the
 * result is an enum number, and the time is an int64 varint. toByteArray allocates exactly
 * getSerializedSize bytes and fills them through writeTo.
 */
package app.push.protocol;

import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;
import app.push.protocol.message.Message2;

import java.io.IOException;

public class MoResultNotify implements Message2 {

    private boolean hasSMsgKey;
    private Uuid sMsgKey;
    private boolean hasMoResult;
    private MOResultPojo moResult;
    private boolean hasArrivedTime;
    /**
     * A boxed 64-bit value, 0 until set. This code applies no unit or range check and writes any
     * long as it is.
     */
    private Long arrivedTime;
    private int memoizedSize;

    public MoResultNotify() {
        this.hasSMsgKey = false;
        this.sMsgKey = null;
        this.hasMoResult = false;
        this.moResult = null;
        this.hasArrivedTime = false;
        this.arrivedTime = 0L;
        this.memoizedSize = -1;
    }

    public boolean hasSMsgKey() {
        return this.hasSMsgKey;
    }

    public Uuid getSMsgKey() {
        return this.sMsgKey;
    }

    public MoResultNotify setSMsgKey(Uuid value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasSMsgKey = true;
        this.sMsgKey = value;
        return this;
    }

    public boolean hasMoResult() {
        return this.hasMoResult;
    }

    public MOResultPojo getMoResult() {
        return this.moResult;
    }

    public MoResultNotify setMoResult(MOResultPojo value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasMoResult = true;
        this.moResult = value;
        return this;
    }

    public boolean hasArrivedTime() {
        return this.hasArrivedTime;
    }

    public Long getArrivedTime() {
        return this.arrivedTime;
    }

    public MoResultNotify setArrivedTime(Long value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasArrivedTime = true;
        this.arrivedTime = value;
        return this;
    }

    private void mergeFromStream(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return;
                // Tag 10 is field 1, length-prefixed (1 << 3 | 2), decoded as a nested Uuid.
                case 10:
                    Uuid sMsgKey = new Uuid();
                    sMsgKey.mergeFrom(input.readBytes().toByteArray());
                    setSMsgKey(sMsgKey);
                    break;
                // Tag 16 is field 2 as a varint (2 << 3 | 0) and carries the enum number.
                case 16:
                    MOResultPojo moResult = MOResultPojo.valueOf(input.readEnum());
                    // A null from valueOf raises a NullPointerException, which leaves mergeFrom
                    // unwrapped because it is not an IOException.
                    if (moResult == null) {
                        throw new NullPointerException();
                    }
                    setMoResult(moResult);
                    break;
                // Tag 24 is field 3 as a varint (3 << 3 | 0), read as a signed 64-bit value.
                case 24:
                    setArrivedTime(Long.valueOf(input.readInt64()));
                    break;
                default:
                    // Unknown tags are not skipped; parsing stops here
                    return;
            }
        }
    }

    /**
     * The key, result and time are checked in that order, so the exception names only the first
     * one missing.
     */
    private void checkRequiredFields() throws InvalidProtocolBufferException {
        if (!this.hasSMsgKey) {
            throw new InvalidProtocolBufferException("missing field: sMsgKey");
        } else if (!this.hasMoResult) {
            throw new InvalidProtocolBufferException("missing field: moresult");
        } else if (!this.hasArrivedTime) {
            throw new InvalidProtocolBufferException("missing field: arrivedTime");
        }
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        checkRequiredFields();
        if (hasSMsgKey()) {
            output.writeByteArray(1, getSMsgKey().toByteArray());
        }
        if (hasMoResult()) {
            // The result goes on the wire as its getNumber value, and parsing maps that number
            // back through valueOf.
            output.writeEnum(2, getMoResult().getNumber());
        }
        if (hasArrivedTime()) {
            // Under varint encoding a negative time takes 10 value bytes, while 300 takes 2.
            output.writeInt64(3, getArrivedTime().longValue());
        }
    }

    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size == -1) {
            int size2 = 0;
            if (hasSMsgKey()) {
                size2 = 0 + CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getSMsgKey().toByteArray()));
            }
            if (hasMoResult()) {
                // The enum is sized from the same getNumber value that writeTo writes, which keeps
                // the computed size and the written bytes in step.
                size2 += CodedOutputStream.computeEnumSize(2, getMoResult().getNumber());
            }
            if (hasArrivedTime()) {
                size2 += CodedOutputStream.computeInt64Size(3, getArrivedTime().longValue());
            }
            size = size2;
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            byte[] result = new byte[getSerializedSize()];
            CodedOutputStream output = CodedOutputStream.newInstance(result);
            // writeTo throws before writing when any of the three fields is unset, so no partial
            // array is returned.
            writeTo(output);
            output.checkNoSpaceLeft();
            return result;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }

    /**
     * All three fields must be present in data or already set on this instance, or the final check
     * throws.
     */
    public void mergeFrom(byte[] data) {
        try {
            CodedInputStream input = CodedInputStream.newInstance(data, 0, data.length);
            mergeFromStream(input);
            input.checkLastTagWas(0);
            checkRequiredFields();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
