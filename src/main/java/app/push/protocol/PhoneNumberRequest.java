/*
 * Encodes and decodes a message whose only field, a required phone-number string, is field 1. The
 * string starts as "" with its flag false, and setPhoneNumber sets both. writeTo refuses to write
 * until the flag is set, and getSerializedSize gives the exact byte count for toByteArray's
 * buffer. mergeFrom(byte[]) parses and then insists that the field was present.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class PhoneNumberRequest implements Message2 {
    private boolean phoneNumberSet;
    private String phoneNumber = "";
    private int memoizedSize = -1;

    public boolean hasPhoneNumber() {
        return this.phoneNumberSet;
    }

    public String getPhoneNumber() {
        // Returns "" when unset; hasPhoneNumber tells that apart from an explicitly empty number.
        return this.phoneNumber;
    }

    public PhoneNumberRequest setPhoneNumber(String value) {
        if (value != null) {
            this.phoneNumberSet = true;
            this.phoneNumber = value;
            return this;
        }
        throw new NullPointerException();
    }

    private void mergeFrom(CodedInputStream inputStream) throws IOException {
        while (true) {
            int tag = inputStream.readTag();
            switch (tag) {
                // Tag 10 is field 1, length-delimited. A repeated occurrence overwrites the
                // earlier one, so the last one wins.
                case 10:
                    setPhoneNumber(inputStream.readString());
                    break;
                // Stops at end of input (tag 0) or at any other tag, without consuming that field.
                default:
                    return;
            }
        }
    }

    private void checkInitialized() throws InvalidProtocolBufferException {
        if (!this.phoneNumberSet) {
            throw new InvalidProtocolBufferException("missing field: phoneNumber");
        }
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        checkInitialized();
        if (hasPhoneNumber()) {
            output.writeString(1, getPhoneNumber());
        }
    }

    public int getSerializedSize() {
        // memoizedSize is never assigned, so the size is recomputed on every call
        int size = this.memoizedSize;
        if (size == -1) {
            size = 0;
            // Example: "12345" costs 1 tag byte + 1 length byte + 5 UTF-8 bytes = 7.
            if (hasPhoneNumber()) {
                size = 0 + CodedOutputStream.computeStringSize(1, getPhoneNumber());
            }
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            byte[] data = new byte[getSerializedSize()];
            CodedOutputStream output = CodedOutputStream.newInstance(data);
            writeTo(output);
            output.checkNoSpaceLeft();
            return data;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }

    public void mergeFrom(byte[] data) {
        try {
            CodedInputStream codedInput = CodedInputStream.newInstance(data, 0, data.length);
            mergeFrom(codedInput);
            // Fails if parsing stopped at an unlisted tag rather than at the end of the data.
            codedInput.checkLastTagWas(0);
            checkInitialized();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
