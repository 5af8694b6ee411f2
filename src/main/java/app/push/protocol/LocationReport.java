/*
 * Carries a location sample: a required ExtendedRegisterRequest token (field 1) and a required
 * MsgKey named orderKey (field 2), plus optional latitude (3), longitude (4) and Long time (5). It
 * uses the same protobuf-style encoding as the other messages here. Setters raise has-flags, and
 * writeTo and getSerializedSize emit only the flagged fields. mergeFrom(byte[]) decodes tags into
 * the setters and then requires only the first two fields.
 */
package app.push.protocol;

import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;
import ib.push.protocol.base.FieldReader;
import app.push.protocol.message.Message2;

import java.io.IOException;

public class LocationReport implements Message2 {
    private boolean hasAppAccessToken = false;
    private ExtendedRegisterRequest appAccessToken = null;

    public boolean hasAppAccessToken() {
        return this.hasAppAccessToken;
    }

    public ExtendedRegisterRequest getAppAccessToken() {
        return this.appAccessToken;
    }

    public LocationReport setAppAccessToken(ExtendedRegisterRequest value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasAppAccessToken = true;
        this.appAccessToken = value;
        return this;
    }

    private boolean hasOrderKey = false;
    private MsgKey orderKey = null;

    public boolean hasOrderKey() {
        return this.hasOrderKey;
    }

    public MsgKey getOrderKey() {
        return this.orderKey;
    }

    public LocationReport setOrderKey(MsgKey value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasOrderKey = true;
        this.orderKey = value;
        return this;
    }

    private boolean hasLatitude = false;
    /**
     * 0.0 is only the getter default. Because 0.0 is also a valid coordinate, hasLatitude is what
     * tells a reported zero from an absent value.
     */
    private Double latitude = 0.0;

    public boolean hasLatitude() {
        return this.hasLatitude;
    }

    public Double getLatitude() {
        return this.latitude;
    }

    public LocationReport setLatitude(Double value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasLatitude = true;
        this.latitude = value;
        return this;
    }

    private boolean hasLongitude = false;
    private Double longitude = 0.0;

    public boolean hasLongitude() {
        return this.hasLongitude;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    public LocationReport setLongitude(Double value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasLongitude = true;
        this.longitude = value;
        return this;
    }

    private boolean hasTime = false;
    /**
     * Written as a varint int64 under field 5, so a negative value takes ten bytes on the wire.
     */
    private Long time = 0L;

    public boolean hasTime() {
        return this.hasTime;
    }

    public Long getTime() {
        return this.time;
    }

    public LocationReport setTime(Long value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasTime = true;
        this.time = value;
        return this;
    }

    private int memoizedSize = -1;

    /**
     * Tags 25 and 33 are fields 3 and 4 with wire type 1, the fixed 64-bit encoding used for
     * doubles (3 << 3 | 1 = 25, 4 << 3 | 1 = 33). A double sent with another wire type gives a
     * different tag and ends the loop like any unknown tag. Tag 40 is field 5 as a varint.
     */
    private void mergeFrom(FieldReader codedInputStream) throws IOException {
        while (true) {
            int tag = codedInputStream.readTag();
            switch (tag) {
                case 0:
                default:
                    return;
                case 10: {
                    ExtendedRegisterRequest temp = new ExtendedRegisterRequest();
                    temp.mergeFrom(codedInputStream.readBytes().toByteArray());
                    setAppAccessToken(temp);
                    break;
                }
                case 18: {
                    MsgKey temp2 = new MsgKey();
                    temp2.mergeFrom(codedInputStream.readBytes().toByteArray());
                    setOrderKey(temp2);
                    break;
                }
                case 25: {
                    setLatitude(codedInputStream.readDouble());
                    break;
                }
                case 33: {
                    setLongitude(codedInputStream.readDouble());
                    break;
                }
                case 40: {
                    setTime(codedInputStream.readInt64());
                    break;
                }
            }
        }
    }

    /**
     * Coordinates and time are optional, so a report that carries only the token and order key is
     * accepted on both read and write.
     */
    private void checkInitialized() throws InvalidProtocolBufferException {
        if (!this.hasAppAccessToken) {
            throw new InvalidProtocolBufferException("missing field: appAccessToken");
        } else if (!this.hasOrderKey) {
            throw new InvalidProtocolBufferException("missing field: orderKey");
        }
    }

    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        checkInitialized();
        if (hasAppAccessToken()) {
            codedOutputStream.writeByteArray(1, getAppAccessToken().toByteArray());
        }
        if (hasOrderKey()) {
            codedOutputStream.writeByteArray(2, getOrderKey().toByteArray());
        }
        if (hasLatitude()) {
            // Doubles always take eight payload bytes, whatever their value.
            codedOutputStream.writeDouble(3, getLatitude().doubleValue());
        }
        if (hasLongitude()) {
            codedOutputStream.writeDouble(4, getLongitude().doubleValue());
        }
        if (hasTime()) {
            codedOutputStream.writeInt64(5, getTime().longValue());
        }
    }

    /**
     * Example: with all five fields set, latitude and longitude each add 1 tag byte + 8 = 9 bytes.
     * A time of 1000 adds 1 tag byte + 2 varint bytes = 3. These come on top of each nested
     * message's tag, length and body.
     */
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        if (hasAppAccessToken()) {
            size2 = 0 + CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getAppAccessToken().toByteArray()));
        }
        if (hasOrderKey()) {
            size2 += CodedOutputStream.computeBytesSize(2, ByteString.copyFrom(getOrderKey().toByteArray()));
        }
        if (hasLatitude()) {
            size2 += CodedOutputStream.computeDoubleSize(3, getLatitude().doubleValue());
        }
        if (hasLongitude()) {
            size2 += CodedOutputStream.computeDoubleSize(4, getLongitude().doubleValue());
        }
        if (hasTime()) {
            size2 += CodedOutputStream.computeInt64Size(5, getTime().longValue());
        }
        return size2;
    }

    @Override
    public byte[] toByteArray() {
        byte[] result;
        try {
            byte[] result2 = new byte[getSerializedSize()];
            CodedOutputStream output = CodedOutputStream.newInstance(result2);
            writeTo(output);
            output.checkNoSpaceLeft();
            result = result2;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
        return result;
    }

    /**
     * Fields parsed before a failure are already stored in this instance, because the setters run
     * as each tag is read.
     */
    public void mergeFrom(byte[] data) {
        try {
            FieldReader input = FieldReader.newInstance(data, 0, data.length);
            mergeFrom(input);
            input.checkLastTagWas(0);
            checkInitialized();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
