/*
 * Encodes and decodes a request that names one slice of a file. It has two required fields, a
 * nested FileInfo (field 1) and an int32 slice number (field 2), and an optional nested
 * ImageOptionRequest (field 3). Setters store values and mark them present. toByteArray sizes an
 * exact buffer with getSerializedSize and writes the set fields in field order through writeTo.
 * mergeFrom(byte[]) feeds tags into the setters and then demands both required fields.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class FileSliceRequest2 implements Message2 {
    private boolean fileKeySet = false;
    private FileInfo fileKey = null;

    private boolean sliceNoSet = false;
    /**
     * This default of 0 is only what the getter returns before a set. The required-field check
     * relies on sliceNoSet, so a request still fails until a slice number is given explicitly,
     * even 0.
     */
    private Integer sliceNo = 0;

    private boolean metaSet = false;
    private ImageOptionRequest meta = null;

    private int memoizedSize = -1;

    public boolean hasFileKey() {
        return this.fileKeySet;
    }

    public FileInfo getFileKey() {
        return this.fileKey;
    }

    public FileSliceRequest2 setFileKey(FileInfo fileKey) {
        if (fileKey == null) {
            throw new NullPointerException();
        }
        this.fileKeySet = true;
        this.fileKey = fileKey;
        return this;
    }

    public boolean hasSliceNo() {
        return this.sliceNoSet;
    }

    public Integer getSliceNo() {
        return this.sliceNo;
    }

    public FileSliceRequest2 setSliceNo(Integer sliceNo) {
        if (sliceNo == null) {
            throw new NullPointerException();
        }
        this.sliceNoSet = true;
        this.sliceNo = sliceNo;
        return this;
    }

    public boolean hasMeta() {
        return this.metaSet;
    }

    public ImageOptionRequest getMeta() {
        return this.meta;
    }

    public FileSliceRequest2 setMeta(ImageOptionRequest meta) {
        if (meta == null) {
            throw new NullPointerException();
        }
        this.metaSet = true;
        this.meta = meta;
        return this;
    }

    private void mergeFrom(CodedInputStream codedInputStream) throws IOException {
        while (true) {
            switch (codedInputStream.readTag()) {
                case 0:
                    return;
                // Tag 10 is field 1, length-delimited; a new FileInfo is built from the embedded
                // bytes and replaces any earlier key.
                case 10:
                    FileInfo fileKey = new FileInfo();
                    fileKey.mergeFrom(codedInputStream.readBytes().toByteArray());
                    setFileKey(fileKey);
                    break;
                // Tag 16 is field 2 as a varint, boxed through Integer.valueOf before it is
                // stored.
                case 16:
                    setSliceNo(Integer.valueOf(codedInputStream.readInt32()));
                    break;
                // Tag 26 is 3 << 3 | 2. The bytes are parsed by a fresh ImageOptionRequest, so its
                // own checks decide whether the outer parse succeeds.
                case 26:
                    ImageOptionRequest imageOptionRequest = new ImageOptionRequest();
                    imageOptionRequest.mergeFrom(codedInputStream.readBytes().toByteArray());
                    setMeta(imageOptionRequest);
                    break;
                // Parsing stops on the first tag outside 10, 16 and 26, and whatever follows stays
                // unread.
                default:
                    return;
            }
        }
    }

    /**
     * fileKey is tested first, so when both fields are absent the message names fileKey.
     */
    private void checkRequiredFields() throws InvalidProtocolBufferException {
        if (!this.fileKeySet) {
            throw new InvalidProtocolBufferException("missing field: fileKey");
        } else if (!this.sliceNoSet) {
            throw new InvalidProtocolBufferException("missing field: sliceNo");
        }
    }

    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        checkRequiredFields();
        if (hasFileKey()) {
            codedOutputStream.writeByteArray(1, getFileKey().toByteArray());
        }
        if (hasSliceNo()) {
            // An explicit slice number 0 still costs 2 bytes here: tag 16, then the varint 0.
            codedOutputStream.writeInt32(2, getSliceNo().intValue());
        }
        if (hasMeta()) {
            codedOutputStream.writeByteArray(3, getMeta().toByteArray());
        }
    }

    public int getSerializedSize() {
        int i = this.memoizedSize;
        if (i != -1) {
            return i;
        }
        i = 0;
        if (hasFileKey()) {
            // Worked size: a 10-byte fileKey, slice number 3 and no meta give (1 + 1 + 10) + (1 +
            // 1) = 14 bytes.
            i = 0 + CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getFileKey().toByteArray()));
        }
        if (hasSliceNo()) {
            i += CodedOutputStream.computeInt32Size(2, getSliceNo().intValue());
        }
        if (hasMeta()) {
            i += CodedOutputStream.computeBytesSize(3, ByteString.copyFrom(getMeta().toByteArray()));
        }
        return i;
    }

    @Override
    public byte[] toByteArray() {
        try {
            byte[] bytes = new byte[getSerializedSize()];
            CodedOutputStream output = CodedOutputStream.newInstance(bytes);
            writeTo(output);
            // Any difference between the field-by-field sizes and what writeTo emitted shows up
            // here, because the buffer has no slack.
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
            // Field values are already stored when the required-field check runs, so a failed
            // parse can leave this object partly filled.
            input.checkLastTagWas(0);
            checkRequiredFields();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
