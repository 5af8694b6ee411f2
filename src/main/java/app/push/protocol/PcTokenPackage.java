/*
 * Combines a required DeviceRegistration, as field 1, with an optional package name string, as
 * field 2, and converts them to and from the tag-and-length encoding. Setters store values and
 * raise has-flags, and writeTo and getSerializedSize include only flagged fields. checkInitialized
 * demands just pcToken, so a message without a package name still serializes and parses.
 * toByteArray fills a buffer sized by getSerializedSize. mergeFrom runs readFrom, then
 * checkLastTagWas(0), then checkInitialized.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class PcTokenPackage implements Message2 {
    private boolean hasPcToken = false;
    private DeviceRegistration pcToken = null;
    public boolean hasPcToken() { return hasPcToken; }
    public DeviceRegistration getPcToken() { return pcToken; }
    /**
     * Null is refused, so a raised hasPcToken always comes with a non-null DeviceRegistration.
     */
    public PcTokenPackage setPcToken(DeviceRegistration value) { if(value==null) { throw new NullPointerException(); } hasPcToken=true; pcToken=value; return this; }

    private boolean hasPackageName = false;
    /**
     * The empty string is returned while hasPackageName is false. An explicitly set empty name is
     * still written, because writeTo tests the flag, not the content.
     */
    private String packageName = "";
    public boolean hasPackageName() { return hasPackageName; }
    public String getPackageName() { return packageName; }
    public PcTokenPackage setPackageName(String value) { if(value==null) { throw new NullPointerException(); } hasPackageName=true; packageName=value; return this; }

    private void readFrom(CodedInputStream _input_) throws IOException {
        while (true) {
            int tag = _input_.readTag();
            switch (tag) {
                case 0:
                    return;
                // Tag 10 is (1 << 3) | 2: the registration's length-prefixed bytes, decoded by
                // DeviceRegistration's mergeFrom.
                case 10: {
                    final DeviceRegistration value = new DeviceRegistration();
                    value.mergeFrom(_input_.readBytes().toByteArray());
                    setPcToken(value);
                    break;
                }

                // Tag 18 is (2 << 3) | 2: a length-prefixed string.
                case 18: {
                    setPackageName(_input_.readString());
                    break;
                }

                // An unrecognised tag ends parsing without reading its value, and mergeFrom then
                // rejects the input.
                default: {
                    return;
                }
            }
        }
    }

    /**
     * packageName is not checked, so it is optional on both paths.
     */
    private void checkInitialized() throws InvalidProtocolBufferException {
        if (!hasPcToken()) {
            throw new InvalidProtocolBufferException(
                    "missing field: pcToken");
        }

    }

    public void writeTo(CodedOutputStream _output_) throws IOException {
        checkInitialized();
        if (hasPcToken()) {
            _output_.writeByteArray(1, getPcToken().toByteArray());
        }
        if (hasPackageName()) {
            _output_.writeString(2, getPackageName());
        }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // Nothing stores into memoizedSerializedSize, so each call recomputes the size, including
        // a fresh serialization of pcToken.
        if (size != -1) return size;

        size = 0;
        if (hasPcToken()) {
            size += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getPcToken().toByteArray()));
        }
        if (hasPackageName()) {
            size += CodedOutputStream.computeStringSize(2, getPackageName());
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            // writeTo must fill exactly these bytes, or checkNoSpaceLeft rejects the result.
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
            readFrom(stream);
            stream.checkLastTagWas(0);
            // A missing pcToken fails here, after all readable fields have already been applied to
            // this object.
            checkInitialized();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
