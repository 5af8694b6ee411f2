/*
 * Carries a response made of a result header, a file type, three integer sizes and a nested
 * FileUploadInfo, and encodes it in protobuf wire format by hand. Values enter through
 * null-rejecting setters that also raise a presence flag. writeTo, getSerializedSize and
 * parseFields all handle the fields in the same numbering, 1 to 6. toByteArray measures, allocates
 * and writes in that order, and mergeFrom parses and then insists on the response header. The enum
 * travels as its number and is mapped back through FileTypePojo.valueOf.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class FileStatusResponse implements Message2 {
    /**
     * The field initializers here are repeated by the constructor. The flags, not the values, tell
     * whether a field was set, since the integers start at 0 rather than null.
     */
    private boolean responseHeaderSet = false;
    private ResultStatus responseHeader = null;
    private boolean fileTypeSet = false;
    private FileTypePojo fileType = null;
    private boolean fileSizeSet = false;
    private Integer fileSize = 0;

    private boolean blockSizeSet = false;
    private Integer blockSize = 0;
    private boolean blockCountSet = false;
    private Integer blockCount = 0;
    private boolean fileDetailSet = false;
    private FileUploadInfo fileDetail = null;

    public boolean hasResponseHeader() {
        return responseHeaderSet;
    }

    public ResultStatus getResponseHeader() {
        return responseHeader;
    }

    /**
     * Rejects null, so a raised flag always has a value behind it. No method lowers a flag again.
     */
    public FileStatusResponse setResponseHeader(ResultStatus value) {
        if (null == value) {
            throw new NullPointerException();
        }

        responseHeaderSet = true;
        responseHeader = value;

        return this;
    }

    public boolean hasFileType() {
        return fileTypeSet;
    }

    public FileTypePojo getFileType() {
        return fileType;
    }

    /**
     * The same setter is used by parseFields after valueOf, so both the parsed and the hand-set
     * enum go through this null check.
     */
    public FileStatusResponse setFileType(FileTypePojo value) {
        if (null == value) {
            throw new NullPointerException();
        }

        fileTypeSet = true;
        fileType = value;

        return this;
    }


    public boolean hasFileSize() {
        return fileSizeSet;
    }

    public Integer getFileSize() {
        return fileSize;
    }

    public FileStatusResponse setFileSize(Integer value) {
        if (null == value) {
            throw new NullPointerException();
        }

        fileSizeSet = true;
        fileSize = value;

        return this;
    }

    public boolean hasBlockSize() {
        return blockSizeSet;
    }

    public Integer getBlockSize() {
        return blockSize;
    }

    public FileStatusResponse setBlockSize(Integer value) {
        if (null == value) {
            throw new NullPointerException();
        }

        blockSizeSet = true;
        blockSize = value;

        return this;
    }

    public boolean hasBlockCount() {
        return blockCountSet;
    }

    public Integer getBlockCount() {
        return blockCount;
    }

    public FileStatusResponse setBlockCount(Integer value) {
        if (null == value) {
            throw new NullPointerException();
        }

        blockCountSet = true;
        blockCount = value;

        return this;
    }

    public boolean hasFileDetail() {
        return fileDetailSet;
    }

    public FileUploadInfo getFileDetail() {
        return fileDetail;
    }

    public FileStatusResponse setFileDetail(FileUploadInfo value) {
        if (null == value) {
            throw new NullPointerException();
        }

        fileDetailSet = true;
        fileDetail = value;

        return this;
    }

    public FileStatusResponse() {
        responseHeaderSet = false;
        responseHeader = null;
        fileTypeSet = false;
        fileType = null;
        fileSizeSet = false;
        fileSize = 0;
        blockSizeSet = false;
        blockSize = 0;
        blockCountSet = false;
        blockCount = 0;
        fileDetailSet = false;
        fileDetail = null;

        // -1 marks the size as not cached, and getSerializedSize only short-cuts when it holds
        // another value.
        memoizedSize = -1;
    }

    private int memoizedSize;

    /**
     * Tags 10 and 50 are fields 1 and 6, length-delimited. Tags 16, 24, 32 and 40 are fields 2 to
     * 5 as varints. Unlike FileDownloadResponse, block size is field 4 here, not 3. A field seen
     * twice replaces the earlier value.
     */
    private void parseFields(CodedInputStream stream) throws IOException {

        while (true) {
            switch (stream.readTag()) {
                case 0:
                    return;
                // Any tag not listed stops parsing with a nonzero last tag, leaving
                // checkLastTagWas(0) in mergeFrom to decide whether the input stands.
                default: {
                    return;
                }
                case 10: {
                    ResultStatus pojo = new ResultStatus();
                    pojo.mergeFrom(stream.readBytes().toByteArray());
                    setResponseHeader(pojo);
                    break;
                }
                case 16: {
                    // If valueOf returns null for an unmapped number, parsing ends with
                    // NullPointerException. That exception is not an IOException, so mergeFrom's
                    // handler does not wrap it.
                    FileTypePojo type = FileTypePojo.valueOf(stream.readEnum());
                    if (null == type) {
                        throw new NullPointerException();
                    }
                    this.setFileType(type);
                    break;
                }
                case 24: {
                    this.setFileSize(stream.readInt32());
                    break;
                }
                case 32: {
                    this.setBlockSize(stream.readInt32());
                    break;
                }
                case 40: {
                    this.setBlockCount(stream.readInt32());
                    break;
                }
                case 50: {
                    FileUploadInfo fileUploadInfo = new FileUploadInfo();
                    // The nested FileUploadInfo runs its own required-field check, so a field 6
                    // without a fileKey fails the whole parse.
                    fileUploadInfo.mergeFrom(stream.readBytes().toByteArray());
                    setFileDetail(fileUploadInfo);
                    break;
                }
            }
        }
    }

    /**
     * Both writeTo and mergeFrom run this, so a response without a header can be neither written
     * nor read.
     */
    private void checkInitialized() throws InvalidProtocolBufferException {
        if (!responseHeaderSet) {
            throw new InvalidProtocolBufferException("missing field: responseCode");
        }
    }

    public void writeTo(CodedOutputStream codedoutputstream) throws IOException {
        checkInitialized();
        if (hasResponseHeader()) {
            codedoutputstream.writeByteArray(1, getResponseHeader().toByteArray());
        }
        if (hasFileType()) {
            // Written as its numeric value, so getNumber and FileTypePojo.valueOf must map back to
            // each other for a round trip.
            codedoutputstream.writeEnum(2, getFileType().getNumber());
        }
        if (hasFileSize()) {
            // int32 values are varints. fileSize 300 costs 1 tag byte + 2 value bytes = 3, while
            // any negative value takes 10 value bytes.
            codedoutputstream.writeInt32(3, getFileSize());
        }
        if (hasBlockSize()) {
            codedoutputstream.writeInt32(4, getBlockSize());
        }
        if (hasBlockCount()) {
            codedoutputstream.writeInt32(5, getBlockCount());
        }
        if (hasFileDetail()) {
            codedoutputstream.writeByteArray(6, getFileDetail().toByteArray());
        }
    }

    public int getSerializedSize() {
        int size = 0;
        if (memoizedSize != -1) {
            size = memoizedSize;
            return size;
        }
        if (hasResponseHeader()) {
            // Serializes the header once to measure it and again in writeTo.
            size += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getResponseHeader().toByteArray()));
        }
        if (hasFileType()) {
            size += CodedOutputStream.computeEnumSize(2, getFileType().getNumber());
        }
        if (hasFileSize()) {
            size += CodedOutputStream.computeInt32Size(3, getFileSize().intValue());
        }
        if (hasBlockSize()) {
            size += CodedOutputStream.computeInt32Size(4, getBlockSize().intValue());
        }
        if (hasBlockCount()) {
            size += CodedOutputStream.computeInt32Size(5, getBlockCount().intValue());
        }
        if (hasFileDetail()) {
            size += CodedOutputStream.computeBytesSize(6, ByteString.copyFrom(getFileDetail().toByteArray()));
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            // The buffer is exactly getSerializedSize bytes long, so the measuring and writing
            // methods must cover the same fields with the same numbers.
            byte[] buffer = new byte[getSerializedSize()];
            CodedOutputStream output = CodedOutputStream.newInstance(buffer);
            writeTo(output);
            // Verifies that the writer used the whole buffer, catching any disagreement between
            // measuring and writing.
            output.checkNoSpaceLeft();
            return buffer;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }


    public void mergeFrom(byte[] buff) {
        try {
            // Null buff fails here with NullPointerException. Fields not present in buff keep
            // their current values and flags.
            CodedInputStream stream = CodedInputStream.newInstance(buff, 0, buff.length);
            parseFields(stream);
            stream.checkLastTagWas(0);
            checkInitialized();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
