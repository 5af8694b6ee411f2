/*
 * Serialises and parses a message with two required nested messages: an ExtendedRegisterRequest as
 * field 1 and a StringFieldsPojo as field 2, each stored as a byte block with a length prefix.
 * toByteArray asks getSerializedSize for an exact buffer, then writeTo fills it; each nested
 * message is encoded once for sizing and again for writing. mergeFrom(byte[]) decodes each tag's
 * bytes into a fresh nested object, then requires a clean end of input and both fields present.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class PushRegistration2 implements Message2 {



    /**
     * Set only through setPushToken, which refuses null, so a true flag always has a non-null
     * pushToken beside it.
     */
    private boolean pushTokenSet = false;
    private ExtendedRegisterRequest pushToken = null;
    public boolean hasPushToken() { return pushTokenSet; }

    public ExtendedRegisterRequest getPushToken() { return pushToken; }

    public PushRegistration2 setPushToken(ExtendedRegisterRequest value) {
        if (value == null) {
            throw new NullPointerException();
        }
        pushTokenSet = true;
        this.pushToken = value;
        return this;
    }


    /**
     * Same presence scheme for field 2; the two flags are independent, and both must be true to
     * serialise.
     */
    private boolean deviceInfoSet = false;
    private StringFieldsPojo deviceInfo = null;
    public boolean hasDeviceInfo() { return deviceInfoSet; }

    public StringFieldsPojo getDeviceInfo() { return deviceInfo; }

    public PushRegistration2 setDeviceInfo(StringFieldsPojo value) {
        if (value == null) {
            throw new NullPointerException();
        }
        deviceInfoSet = true;
        this.deviceInfo = value;
        return this;
    }


    // Reads fields until the end of input or the first unrecognised tag.
    private void mergeFrom(CodedInputStream input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // Tag 10 is field 1 with wire type 2 (length-delimited), matching
                // writeByteArray(1, ...).
                case 10: {
                    ExtendedRegisterRequest item = new ExtendedRegisterRequest();
                    item.mergeFrom(input.readBytes().toByteArray());
                    setPushToken(item);
                    break;
                }
                
                // Tag 18 is field 2 with the same wire type, holding the StringFieldsPojo bytes.
                case 18: {
                    StringFieldsPojo item = new StringFieldsPojo();
                    // A fresh StringFieldsPojo per occurrence means a repeated field 2 overwrites
                    // rather than merges.
                    item.mergeFrom(input.readBytes().toByteArray());
                    setDeviceInfo(item);
                    break;
                }

                // End of input (tag 0) or any unknown tag ends the loop; only the former passes
                // checkLastTagWas(0).
                default:
                    return;
            }
        }
    }


    /**
     * pushToken is checked first, so when both are missing the error names pushToken.
     */
    private void checkRequiredFields() throws InvalidProtocolBufferException {
        if (!pushTokenSet) {
            throw new InvalidProtocolBufferException(
                    "missing field: pushToken");
        }
        if (!deviceInfoSet) {
            throw new InvalidProtocolBufferException(
                    "missing field: deviceInfo");
        }
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Guard before writing; without it an incomplete registration could be encoded.
        checkRequiredFields();
        if (hasPushToken()) {
            output.writeByteArray(1, getPushToken().toByteArray());
        }
        if (hasDeviceInfo()) {
            output.writeByteArray(2, getDeviceInfo().toByteArray());
        }
    }

    private int memoizedSize = -1;
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (hasPushToken()) {
            // A 20-byte nested message costs 1 tag + 1 length + 20 = 22 bytes; lengths of 128 or
            // more need a longer length prefix.
            size += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getPushToken().toByteArray()));
        }
        if (hasDeviceInfo()) {
            size += CodedOutputStream.computeBytesSize(2, ByteString.copyFrom(getDeviceInfo().toByteArray()));
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            byte[] result = new byte[getSerializedSize()];
            CodedOutputStream output = CodedOutputStream.newInstance(result);
            writeTo(output);
            // Verifies the two nested toByteArray calls produced the same lengths as during
            // sizing.
            output.checkNoSpaceLeft();
            return result;
        } catch (IOException e) {
            throw new RuntimeException(
                    "Serializing to a byte array threw an IOException " +
                    "(should never happen).", e);
        }
    }

    public void mergeFrom(byte[] data) {
        try {
            CodedInputStream input = CodedInputStream.newInstance(data, 0, data.length);
            mergeFrom(input);
            // Rejects input halted by an unknown tag; this and a missing field both reach callers
            // as unchecked exceptions.
            input.checkLastTagWas(0);
            checkRequiredFields();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should " +
                    "never happen).", e);
        }
    }

}
