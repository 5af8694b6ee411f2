/*
 * Builds and parses a registration message with three required fields: a nested
 * ExtendedRegisterRequest as field 1 and two strings, number and countryCode, as fields 2 and 3.
 * Each setter rejects null and raises a presence flag; writeTo and getSerializedSize emit only
 * fields whose flag is set, in field-number order. mergeFrom(byte[]) decodes tags until an unknown
 * one or end of input, then requires a clean end and all three fields present, so a parsed
 * instance is always complete.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class PhoneRegistration implements Message2 {



    /**
     * Raised only by setPushToken; a null pushToken with this flag false is the unset state.
     */
    private boolean pushTokenSet = false;
    private ExtendedRegisterRequest pushToken = null;
    public boolean hasPushToken() { return pushTokenSet; }

    public ExtendedRegisterRequest getPushToken() { return pushToken; }

    public PhoneRegistration setPushToken(ExtendedRegisterRequest value) {
        if (value == null) {
            throw new NullPointerException();
        }
        pushTokenSet = true;
        this.pushToken = value;
        return this;
    }


    private boolean numberSet = false;
    /**
     * Reads as "" until set, but the empty default is never written because numberSet stays false.
     */
    private String number = "";
    public boolean hasNumber() { return numberSet; }

    public String getNumber() { return number; }

    public PhoneRegistration setNumber(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        numberSet = true;
        this.number = value;
        return this;
    }


    /**
     * Holds presence for countryCode; the hasCountryCode() method reads this field of the same
     * name.
     */
    private boolean hasCountryCode = false;
    private String countryCode = "";
    public boolean hasCountryCode() { return hasCountryCode; }

    public String getCountryCode() { return countryCode; }

    public PhoneRegistration setCountryCode(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        hasCountryCode = true;
        this.countryCode = value;
        return this;
    }


    // Reads fields until the end of input or the first unrecognised tag.
    private void mergeFrom(CodedInputStream input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 10: {
                    ExtendedRegisterRequest item = new ExtendedRegisterRequest();
                    // The nested bytes are decoded into a new ExtendedRegisterRequest, so a
                    // repeated field 1 replaces the earlier value.
                    item.mergeFrom(input.readBytes().toByteArray());
                    setPushToken(item);
                    break;
                }
                
                // Tag 18 is field 2 with wire type 2, read as a string to match writeString(2,
                // ...).
                case 18: {
                    String item = input.readString();
                    setNumber(item);
                    break;
                }
                
                // Tag 26 is field 3 (3 * 8 + 2), the countryCode string.
                case 26: {
                    String item = input.readString();
                    setCountryCode(item);
                    break;
                }

                // Tag 0 at end of input and any unknown tag both end the loop; checkLastTagWas(0)
                // in mergeFrom(byte[]) rejects the latter.
                default:
                    return;
            }
        }
    }


    /**
     * Checks run in field order, so the first missing field is the one named in the exception.
     */
    private void checkRequiredFields() throws InvalidProtocolBufferException {
        if (!pushTokenSet) {
            throw new InvalidProtocolBufferException(
                    "missing field: pushToken");
        }
        if (!numberSet) {
            throw new InvalidProtocolBufferException(
                    "missing field: number");
        }
        if (!hasCountryCode) {
            throw new InvalidProtocolBufferException(
                    "missing field: countryCode");
        }
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Rejects an incomplete message before writing, so the stream never gets a partial record.
        checkRequiredFields();
        if (hasPushToken()) {
            output.writeByteArray(1, getPushToken().toByteArray());
        }
        if (hasNumber()) {
            output.writeString(2, getNumber());
        }
        if (hasCountryCode()) {
            output.writeString(3, getCountryCode());
        }
    }

    private int memoizedSize = -1;
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (hasPushToken()) {
            size += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getPushToken().toByteArray()));
        }
        if (hasNumber()) {
            // For number "5551234" the cost is 1 tag byte + 1 length byte + 7 characters = 9
            // bytes.
            size += CodedOutputStream.computeStringSize(2, getNumber());
        }
        if (hasCountryCode()) {
            size += CodedOutputStream.computeStringSize(3, getCountryCode());
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            byte[] result = new byte[getSerializedSize()];
            CodedOutputStream output = CodedOutputStream.newInstance(result);
            writeTo(output);
            // Throws if the bytes written differ from the computed size.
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
            input.checkLastTagWas(0);
            // Runs after the tag check, so a message cut short of a required field fails here;
            // both failures reach callers unchecked.
            checkRequiredFields();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should " +
                    "never happen).", e);
        }
    }

}
