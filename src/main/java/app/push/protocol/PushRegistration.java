/*
 * Holds a registration made of a push identifier and a package name, and converts it to and from
 * protocol-buffer bytes. Both fields are required: writeTo checks them before writing and
 * mergeFrom checks them after parsing. The identifier is a nested message in field 1 and the name
 * is a string in field 2. toByteArray allocates getSerializedSize bytes and fills them through
 * writeTo.
 */
package app.push.protocol;

import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;
import app.push.protocol.message.Message2;

import java.io.IOException;

public class PushRegistration implements Message2 {

    private boolean hasPushUuid;
    /**
     * Null until set. hasPushUuid guards the nested toByteArray calls in writeTo and
     * getSerializedSize.
     */
    private Uuid pushUuid;
    private boolean hasPackageName;
    private String packageName;
    private int memoizedSize;

    public PushRegistration() {
        this.hasPushUuid = false;
        this.pushUuid = null;
        this.hasPackageName = false;
        this.packageName = "";
        this.memoizedSize = -1;
    }

    public boolean hasPushUuid() {
        return this.hasPushUuid;
    }

    public Uuid getPushUuid() {
        return this.pushUuid;
    }

    public PushRegistration setPushUuid(Uuid value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasPushUuid = true;
        this.pushUuid = value;
        return this;
    }

    public boolean hasPackageName() {
        return this.hasPackageName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    /**
     * Rejecting null means a true has-flag always comes with a real string, which
     * computeStringSize and writeString then encode.
     */
    public PushRegistration setPackageName(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasPackageName = true;
        this.packageName = value;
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
                    Uuid pushUuid = new Uuid();
                    pushUuid.mergeFrom(input.readBytes().toByteArray());
                    setPushUuid(pushUuid);
                    break;
                // Tag 18 is field 2 (2 << 3 | 2), read as a length-prefixed string. A repeat
                // overwrites the earlier name.
                case 18:
                    setPackageName(input.readString());
                    break;
                default:
                    // Unknown tags are not skipped; parsing stops here
                    return;
            }
        }
    }

    /**
     * The identifier is checked first, so when both fields are missing only the identifier is
     * named.
     */
    private void checkRequiredFields() throws InvalidProtocolBufferException {
        if (!this.hasPushUuid) {
            throw new InvalidProtocolBufferException("missing field: pushUuid");
        } else if (!this.hasPackageName) {
            throw new InvalidProtocolBufferException("missing field: packageName");
        }
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        checkRequiredFields();
        if (hasPushUuid()) {
            output.writeByteArray(1, getPushUuid().toByteArray());
        }
        if (hasPackageName()) {
            // The string is written under field 2, the same number that mergeFromStream reads as
            // tag 18.
            output.writeString(2, getPackageName());
        }
    }

    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size == -1) {
            int size2 = 0;
            if (hasPushUuid()) {
                size2 = 0 + CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getPushUuid().toByteArray()));
            }
            if (hasPackageName()) {
                // For example, a name of 11 ASCII characters costs 13 bytes: 1 tag byte, 1 length
                // byte and 11 data bytes.
                size2 += CodedOutputStream.computeStringSize(2, getPackageName());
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
            writeTo(output);
            // This confirms that writeTo filled exactly the size computed above.
            output.checkNoSpaceLeft();
            return result;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }

    /**
     * Values in data overwrite those already set, and the required-field check runs only after the
     * whole input is read.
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
