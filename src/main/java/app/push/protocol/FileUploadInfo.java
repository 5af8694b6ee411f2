/*
 * Bundles a required FileInfo key with an optional ImageOptionRequest and an optional PushRequest,
 * all nested messages, and encodes them in protobuf wire format. Each setter stores a value and
 * raises a presence flag. writeTo and getSerializedSize walk the flagged fields as fields 1 to 3,
 * and toByteArray sizes its buffer with the one and fills it with the other. mergeFrom parses a
 * byte array into this object and then demands the key.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class FileUploadInfo implements Message2 {
    //fileKey
    private boolean fileKeySet;
    /**
     * Each nested field is encoded through its type's own toByteArray and decoded through its
     * mergeFrom, so that type's required-field rules apply too.
     */
    private FileInfo fileKey;
    public boolean hasFileKey(){
        return fileKeySet;
    }
    public FileInfo getFileKey(){
        return fileKey;
    }
    /**
     * Rejects null, so fileKeySet true always means a usable key. No method clears it again.
     */
    public FileUploadInfo setFileKey(FileInfo value) {
        if (null == value) {
            throw new NullPointerException();
        }

        fileKeySet = true;
        fileKey = value;

        return this;
    }

    //metadata
    private boolean fileMetadataSet;
    private ImageOptionRequest fileMetadata;
    public boolean hasFileMetadata(){
        return fileMetadataSet;
    }
    public ImageOptionRequest getFileMetadata(){
        return fileMetadata;
    }
    public FileUploadInfo setFileMetadata(ImageOptionRequest value) {
        if (null == value) {
            throw new NullPointerException();
        }

        fileMetadataSet = true;
        fileMetadata = value;

        return this;
    }

    //extra
    private boolean fileExtraSet;
    private PushRequest fileExtra;
    public boolean hasFileExtra(){
        return fileExtraSet;
    }
    public PushRequest getFileExtra(){
        return fileExtra;
    }
    public FileUploadInfo setFileExtra(PushRequest value) {
        if (null == value) {
            throw new NullPointerException();
        }

        fileExtraSet = true;
        fileExtra = value;

        return this;
    }

    public FileUploadInfo() {
        fileKeySet = false;
        fileKey = null;
        fileMetadataSet = false;
        fileMetadata = null;
        fileExtraSet = false;
        fileExtra = null;
        // -1 means no cached size, so getSerializedSize computes the size from the fields.
        memoizedSize = -1;
    }

    private int memoizedSize;

    /**
     * Tags 10, 18 and 26 are fields 1, 2 and 3, each length-delimited ((n << 3) | 2). A repeated
     * field replaces the earlier value. Tag 0 and any unknown tag end the loop, and mergeFrom's
     * checkLastTagWas(0) then judges the stopping point.
     */
    private void parseFields(CodedInputStream stream) throws IOException {
        while (true) {
            int tag = stream.readTag();
            switch (tag) {
                case 0:
                    return;
                default: {
                    return;
                }
                case 10:{
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.mergeFrom(stream.readBytes().toByteArray());
                    this.setFileKey(fileInfo);
                    break;
                }
                case 18: {
                    ImageOptionRequest imageOptionRequest = new ImageOptionRequest();
                    imageOptionRequest.mergeFrom(stream.readBytes().toByteArray());
                    this.setFileMetadata(imageOptionRequest);
                    break;
                }
                case 26: {
                    PushRequest pushRequest = new PushRequest();
                    pushRequest.mergeFrom(stream.readBytes().toByteArray());
                    this.setFileExtra(pushRequest);
                    break;
                }
            }
        }
    }

    /**
     * Only fileKey is mandatory. FileStatusResponse nests this type as field 6, so a missing key
     * there fails that parse as well.
     */
    private void checkInitialized() throws InvalidProtocolBufferException {
        if (!fileKeySet) {
            throw new InvalidProtocolBufferException("missing field: fileKey");
        }
    }

    public void writeTo(CodedOutputStream codedoutputstream) throws IOException {
        checkInitialized();
        if (hasFileKey()) {
            codedoutputstream.writeByteArray(1, getFileKey().toByteArray());
        }
        if (hasFileMetadata()) {
            codedoutputstream.writeByteArray(2, getFileMetadata().toByteArray());
        }
        if (hasFileExtra()) {
            codedoutputstream.writeByteArray(3, getFileExtra().toByteArray());
        }
    }

    public int getSerializedSize() {
        int size = 0;
        if (memoizedSize != -1) {
            size = memoizedSize;
            return size;
        }
        if (hasFileKey()) {
            // Measuring serializes each nested message, and writeTo serializes it again. For
            // example, a 10-byte key costs 1 tag byte + 1 length byte + 10 = 12.
            size += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getFileKey().toByteArray()));
        }
        if (hasFileMetadata()) {
            size += CodedOutputStream.computeBytesSize(2, ByteString.copyFrom(getFileMetadata().toByteArray()));
        }
        if (hasFileExtra()) {
            size += CodedOutputStream.computeBytesSize(3, ByteString.copyFrom(getFileExtra().toByteArray()));
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            int size = this.getSerializedSize();
            byte[] buffer = new byte[size];
            CodedOutputStream output = CodedOutputStream.newInstance(buffer);
            this.writeTo(output);
            // Fails if fewer bytes were written than measured.
            output.checkNoSpaceLeft();
            return buffer;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }

    public void mergeFrom(byte[] buff) {
        try {
            // Null buff throws NullPointerException. Parsing merges onto the current state rather
            // than resetting it first.
            CodedInputStream stream = CodedInputStream.newInstance(buff, 0, buff.length);
            this.parseFields(stream);
            stream.checkLastTagWas(0);
            this.checkInitialized();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
