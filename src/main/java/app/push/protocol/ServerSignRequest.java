/*
 * Holds an optional name and a required nested MsgKey, encoded as fields 1 and 2. The MsgKey goes
 * on the wire as its own toByteArray output and is read back by a fresh MsgKey's mergeFrom. Set
 * flags, not the values, decide what is sized and written, and toByteArray allocates exactly
 * getSerializedSize bytes before calling writeTo.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * 服务器签名请求
 *
 * @访问修饰 <strong>public</strong>
 */
public class ServerSignRequest
    implements Message2
{

    private boolean nameSet = false;
    /**
     * The name is optional; getName returns this empty string while hasName is false.
     */
    private java.lang.String name = "";
    public boolean hasName() { return nameSet; }
    public java.lang.String getName() { return name; }
    /**
     * 名称
     * @param value 必需参数
     */
    public ServerSignRequest setName(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        nameSet = true;
        name = value;
        return this;
    }



    private boolean serverSignSet = false;
    /**
     * Null until setServerSign runs, which checkRequiredFields demands before writing or after
     * parsing.
     */
    private app.push.protocol.MsgKey serverSign = null;
    public boolean hasServerSign() { return serverSignSet; }
    public app.push.protocol.MsgKey getServerSign() { return serverSign; }
    /**
     * 签名
     * @param value 必需参数
     */
    public ServerSignRequest setServerSign(app.push.protocol.MsgKey value) {
        if (value == null) {
          throw new NullPointerException();
        }
        serverSignSet = true;
        serverSign = value;
        return this;
    }





    private int memoizedSize = -1;


    private void mergeFields(final CodedInputStream input) throws java.io.IOException {
        while (true) {
            // 0xa is field 1 times 8 plus wire type 2 (the name string), and 0x12 is 2*8+2 (bytes
            // holding the MsgKey encoding). Any other tag, including 0 at end of input, ends the
            // loop.
            switch (input.readTag()) {
                default: {
                    return;
                }
                case 0xa:
                    this.setName(input.readString());
                break;
                case 0x12: {
                    // A new MsgKey is decoded for each occurrence, so a later field 2 replaces the
                    // earlier key instead of merging into it.
                    app.push.protocol.MsgKey value = new app.push.protocol.MsgKey();
                    value.mergeFrom(input.readBytes().toByteArray());
                    this.setServerSign(value);
                    break;
                }
            }
        }
    }


    private void checkRequiredFields() throws InvalidProtocolBufferException {
        // Only the signature is required, so a message carrying just a name is rejected.
        if (!serverSignSet) {
          throw new InvalidProtocolBufferException("missing field: serverSign");
        }

    }

    public void writeTo(final CodedOutputStream output) throws java.io.IOException {
        checkRequiredFields();
        // The name is written only when setName was called, even with an empty string.
        if (hasName()) {
            output.writeString(1, getName());
        }
        if (hasServerSign()) {
            output.writeByteArray(2, getServerSign().toByteArray());
        }
    }

    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (hasName()) {
            size += CodedOutputStream.computeStringSize(1, getName());
        }
        if (hasServerSign()) {
            // The MsgKey is serialized once here and again in writeTo. The lengths must agree for
            // toByteArray's exact-size array to be filled.
            size += CodedOutputStream.computeBytesSize(2, ByteString.copyFrom(getServerSign().toByteArray()));
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            byte[] result = new byte[getSerializedSize()];
            final CodedOutputStream output = CodedOutputStream.newInstance(result);
            writeTo(output);
            // Fails if writeTo did not fill the array that getSerializedSize sized.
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
            // Confirms parsing ended on tag 0, the end of input, rather than on an unlisted tag.
            input.checkLastTagWas(0);
            // Runs after merging, so input without a signature is rejected even if a name was
            // already stored.
            checkRequiredFields();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should " +
                    "never happen).", e);
        }
    }
}
