/*
 * Wraps a single required FileInfo as field 1 of the same tag-delimited encoding. toByteArray and
 * mergeFrom are the two entry points, over writeTo and readFrom respectively. An instance whose
 * FileInfo was never set fails in checkInitialized on either path.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class FileKeyMessage implements Message2 {
    private boolean hasFileKey = false;
    private FileInfo fileKey = null;

    private int memoizedSize = -1;

    public boolean hasFileKey() {
        return hasFileKey;
    }

    public FileInfo getFileKey() {
        return fileKey;
    }
    /**
     * Null is rejected, so hasFileKey being true means getFileKey returns non-null.
     */
    public FileKeyMessage setFileKey(FileInfo v) {
        if (v == null) {
            throw new NullPointerException();
        }
        hasFileKey = true;
        fileKey = v;
        return this;
    }
    /**
     * Only tag 10 (field 1 << 3 | length-delimited type 2) is read. A repeated field 1 replaces
     * the earlier value, and any other non-zero tag stops the loop.
     */
    private void readFrom(CodedInputStream input)
        throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return ;
                default: {
                    // unknown fields end parsing
                    return ;
                }
                case 10: {
                    FileInfo v = new FileInfo();

                    v.mergeFrom(input.readBytes().toByteArray());

                    this.setFileKey(v);
                    break;
                }
            }
        }

    }
    private void checkInitialized()
        throws InvalidProtocolBufferException {
        if (!hasFileKey) {
            throw new InvalidProtocolBufferException(
                    "missing field: fileKey");

        }

    }
    /**
     * checkInitialized runs first, so writing stops with an exception before any byte is emitted
     * if the FileInfo is unset.
     */
    public void writeTo(CodedOutputStream output)
        throws IOException {

        checkInitialized();
        if (hasFileKey()) {
            output.writeByteArray(1, getFileKey().toByteArray());
        }
    }

    /**
     * For a nested payload of n bytes with n under 128, this comes to 1 tag byte + 1 length byte +
     * n; for example, n = 10 gives 12.
     */
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1)
            return size;

        size = 0;
        if (hasFileKey()) {
            size += CodedOutputStream.computeBytesSize(1,
                    ByteString.copyFrom(getFileKey().toByteArray()));
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            // The buffer is sized from getSerializedSize, so writeTo must fill it exactly for
            // checkNoSpaceLeft.
            byte[] b = new byte[getSerializedSize()];
            CodedOutputStream output = CodedOutputStream.newInstance(b);
            writeTo(output);
            output.checkNoSpaceLeft();
            return b;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }
    /**
     * Input without field 1, including an empty array, is rejected by checkInitialized. The
     * exception is avoided only if this instance already holds a FileInfo from an earlier set or
     * merge.
     */
    public void mergeFrom(byte[] b) {
        try {
            CodedInputStream input = CodedInputStream.newInstance(b, 0, b.length);
            readFrom(input);
            input.checkLastTagWas(0);
            checkInitialized();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
