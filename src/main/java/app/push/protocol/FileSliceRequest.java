/*
 * Holds a FileKey token, a slice number, a size value and a raw byte payload, and encodes them in
 * the tag-delimited format. All four fields are required in both directions. Unlike the nested
 * records, the payload is a ByteString written as is, without re-serialization. toByteArray sizes
 * via getSerializedSize and fills via writeTo, while mergeFrom goes through readFrom and then
 * checkInitialized.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class FileSliceRequest implements Message2 {
    private boolean hasFileToken = false;
    private FileKey fileToken = null;
    private boolean hasSliceNo = false;
    private Integer sliceNo =  0;
    private boolean hasDataSize = false;
    /**
     * dataSize is carried as given; no code here compares it with the length of fileData.
     */
    private Integer dataSize =  0;
    private boolean hasFileData = false;
    private ByteString fileData = null;

    private int memoizedSize = -1;

    public boolean hasFileToken() {
        return hasFileToken;
    }

    public FileKey getFileToken() {
        return fileToken;
    }
    public FileSliceRequest setFileToken(FileKey v) {
        if (v == null) {
            throw new NullPointerException();
        }
        hasFileToken = true;
        fileToken = v;
        return this;
    }
    public boolean hasSliceNo() {
        return hasSliceNo;
    }

    public Integer getSliceNo() {
        return sliceNo;
    }
    public FileSliceRequest setSliceNo(Integer v) {
        if (v == null) {
            throw new NullPointerException();
        }
        hasSliceNo = true;
        sliceNo = v;
        return this;
    }
    public boolean hasDataSize() {
        return hasDataSize;
    }

    public Integer getDataSize() {
        return dataSize;
    }
    public FileSliceRequest setDataSize(Integer v) {
        if (v == null) {
            throw new NullPointerException();
        }
        hasDataSize = true;
        dataSize = v;
        return this;
    }
    public boolean hasFileData() {
        return hasFileData;
    }

    public ByteString getFileData() {
        return fileData;
    }
    /**
     * Stores the given ByteString reference itself, which is then both written and measured
     * directly.
     */
    public FileSliceRequest setFileData(ByteString v) {
        if (v == null) {
            throw new NullPointerException();
        }
        hasFileData = true;
        fileData = v;
        return this;
    }
    /**
     * Tag 10 is field 1 length-delimited, 16 and 24 are varint fields 2 and 3, and 34 is field 4
     * length-delimited. The payload under 34 is kept as the ByteString read, with no further
     * parsing. A later duplicate of any tag overwrites the earlier value.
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
                    FileKey v = new FileKey();

                    v.mergeFrom(input.readBytes().toByteArray());

                    this.setFileToken(v);
                    break;
                }
                case 16: {
                    Integer v = input.readInt32();
                    this.setSliceNo(v);
                    break;
                }
                case 24: {
                    Integer v = input.readInt32();
                    this.setDataSize(v);
                    break;
                }
                case 34: {
                    ByteString v = input.readBytes();

                    this.setFileData(v);
                    break;
                }
            }
        }

    }
    /**
     * All four fields are required and are checked in field order, so the message names the first
     * one missing. Once this passes, writeTo always emits all four.
     */
    private void checkInitialized()
        throws InvalidProtocolBufferException {
        if (!hasFileToken) {
            throw new InvalidProtocolBufferException(
                    "missing field: fileToken");

        }

        if (!hasSliceNo) {
            throw new InvalidProtocolBufferException(
                    "missing field: sliceNo");

        }

        if (!hasDataSize) {
            throw new InvalidProtocolBufferException(
                    "missing field: dataSize");

        }

        if (!hasFileData) {
            throw new InvalidProtocolBufferException(
                    "missing field: fileData");

        }

    }
    public void writeTo(CodedOutputStream output)
        throws IOException {

        checkInitialized();
        if (hasFileToken()) {
            output.writeByteArray(1, getFileToken().toByteArray());
        }
        if (hasSliceNo()) {
            output.writeInt32(2, getSliceNo());
        }
        if (hasDataSize()) {
            output.writeInt32(3, getDataSize());
        }
        if (hasFileData()) {
            // writeBytes takes the ByteString directly, matching the computeBytesSize call on the
            // same value in getSerializedSize.
            output.writeBytes(4, getFileData());
        }
    }

    /**
     * Example: sliceNo 3 costs 1 + 1 bytes, while dataSize 300 costs 1 + 2 bytes because 300 needs
     * two 7-bit varint groups.
     */
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1)
            return size;

        size = 0;
        if (hasFileToken()) {
            size += CodedOutputStream.computeBytesSize(1,
                    ByteString.copyFrom(getFileToken().toByteArray()));
        }
        if (hasSliceNo()) {
            size += CodedOutputStream.computeInt32Size(2, getSliceNo());
        }
        if (hasDataSize()) {
            size += CodedOutputStream.computeInt32Size(3, getDataSize());
        }
        if (hasFileData()) {
            size += CodedOutputStream.computeBytesSize(4, getFileData());
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            // Allocating exactly the computed size ties this buffer to writeTo emitting the same
            // byte count before checkNoSpaceLeft.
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
     * A merge into a fresh instance fails unless the input carries all four fields; only an
     * IOException is rewrapped as RuntimeException.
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
