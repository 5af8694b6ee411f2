/*
 * Wraps a single required registration id string, encoded as field 1 and decoded from tag 0xa.
 * toByteArray sizes then writes the message, and mergeFrom parses it and then insists the id was
 * present.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * 注册id请求
 *
 * @访问修饰 <strong>public</strong>
 */
public class RegistrationIdRequest
    implements Message2
{

    /**
     * Becomes true only through setRegistrationId, and decides whether field 1 is sized and
     * written.
     */
    private boolean registrationIdSet = false;
    private java.lang.String registrationId = "";
    public boolean hasRegistrationId() { return registrationIdSet; }
    public java.lang.String getRegistrationId() { return registrationId; }
    /**
     * 注册id
     * @param value 必需参数
     */
    public RegistrationIdRequest setRegistrationId(java.lang.String value) {
        // Null is refused, so the string handed to the serializer is never null.
        if (value == null) {
          throw new NullPointerException();
        }
        registrationIdSet = true;
        registrationId = value;
        return this;
    }





    private int memoizedSize = -1;


    private void mergeFields(final CodedInputStream input) throws java.io.IOException {
        while (true) {
            // 0xa is field 1 times 8 plus wire type 2 (length-delimited); any other tag, including
            // 0 at end of input, ends the loop.
            switch (input.readTag()) {
                default: {
                    return;
                }
                case 0xa:
                    // A repeated field 1 overwrites the earlier value, so the last one wins.
                    this.setRegistrationId(input.readString());
                break;
            }
        }
    }


    private void checkRequiredFields() throws InvalidProtocolBufferException {
        if (!registrationIdSet) {
          throw new InvalidProtocolBufferException("missing field: registrationId");
        }

    }

    public void writeTo(final CodedOutputStream output) throws java.io.IOException {
        // Throws before writing if the id was never set, so no empty message is produced.
        checkRequiredFields();
        if (hasRegistrationId()) {
            output.writeString(1, getRegistrationId());
        }
    }

    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (hasRegistrationId()) {
            size += CodedOutputStream.computeStringSize(1, getRegistrationId());
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            byte[] result = new byte[getSerializedSize()];
            final CodedOutputStream output = CodedOutputStream.newInstance(result);
            writeTo(output);
            // Confirms writeTo filled the array sized by getSerializedSize exactly.
            output.checkNoSpaceLeft();
            return result;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException " +
                    "(should never happen).", e);
        }
    }

    public void mergeFrom(byte[] data) {
        try {
            final CodedInputStream input = CodedInputStream.newInstance(data, 0, data.length);
            mergeFields(input);
            // Checks that parsing stopped on tag 0, the end of input, and not on an unlisted tag.
            input.checkLastTagWas(0);
            // Rejects input that never carried the id, after any fields it did carry have been
            // merged.
            checkRequiredFields();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should " +
                    "never happen).", e);
        }
    }
}
