/*
 * Encodes and decodes a message with one required field: a nested FileInfo in field 1, using
 * protobuf wire encoding. toByteArray sizes an exact buffer with getSerializedSize and fills it
 * through writeTo. mergeFrom(byte[]) reads tags, rebuilds the FileInfo through its own mergeFrom,
 * and then requires that the key was seen.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class FileKeyRequest implements Message2 {
    /**
     * Presence is tracked by this flag rather than by a null test; only setFileKey raises it.
     */
    private boolean fileKeySet = false;
    private FileInfo fileKey = null;

    private int memoizedSize = -1;

    public boolean hasFileKey() {
        return this.fileKeySet;
    }

    public FileInfo getFileKey() {
        return this.fileKey;
    }

    public FileKeyRequest setFileKey(FileInfo fileKey) {
        if (fileKey == null) {
            throw new NullPointerException();
        }
        this.fileKeySet = true;
        this.fileKey = fileKey;
        return this;
    }

    private void mergeFrom(CodedInputStream codedInputStream) throws IOException {
        while (true) {
            switch (codedInputStream.readTag()) {
                case 0:
                    return;
                // Tag 10 is field 1 with wire type 2 (length-delimited): 1 << 3 | 2. Each
                // occurrence builds a new FileInfo, so a repeated field 1 replaces the earlier key
                // instead of merging into it.
                case 10:
                    FileInfo fileKey = new FileInfo();
                    fileKey.mergeFrom(codedInputStream.readBytes().toByteArray());
                    setFileKey(fileKey);
                    break;
                // An unrecognized tag stops the loop without skipping its payload, so the bytes
                // after it stay unread.
                default:
                    return;
            }
        }
    }

    private void checkRequiredFields() throws InvalidProtocolBufferException {
        if (!this.fileKeySet) {
            throw new InvalidProtocolBufferException("missing field: fileKey");
        }
    }

    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        checkRequiredFields();
        if (hasFileKey()) {
            codedOutputStream.writeByteArray(1, getFileKey().toByteArray());
        }
    }

    public int getSerializedSize() {
        int i = this.memoizedSize;
        if (i != -1) {
            return i;
        }
        i = 0;
        if (hasFileKey()) {
            // Tag byte, length prefix and nested bytes: a 5-byte FileInfo gives 1 + 1 + 5 = 7. The
            // nested message is serialized here and again in writeTo, and both runs must yield the
            // same length.
            i = 0 + CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getFileKey().toByteArray()));
        }
        return i;
    }

    @Override
    public byte[] toByteArray() {
        try {
            byte[] bytes = new byte[getSerializedSize()];
            CodedOutputStream output = CodedOutputStream.newInstance(bytes);
            writeTo(output);
            // The buffer came from getSerializedSize, so writeTo and getSerializedSize must count
            // exactly the same fields in the same way.
            output.checkNoSpaceLeft();
            return bytes;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }

    public void mergeFrom(byte[] bytes) {
        try {
            CodedInputStream input = CodedInputStream.newInstance(bytes, 0, bytes.length);
            mergeFrom(input);
            input.checkLastTagWas(0);
            checkRequiredFields();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
