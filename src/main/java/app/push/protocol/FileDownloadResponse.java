/*
 * Holds a reply of five optional fields and converts it to and from the protobuf wire format with
 * a hand-written codec. Setters store each value and raise a matching presence flag. writeTo and
 * getSerializedSize emit or measure only the flagged fields, and toByteArray measures a buffer
 * with the one before filling it with the other. mergeFrom runs parseFields over a byte array and
 * then requires the response header, the only mandatory field. Nested messages travel as
 * length-delimited bytes that their own toByteArray and mergeFrom produce and consume.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class FileDownloadResponse implements Message2 {
    //responseHeader
    private boolean responseHeaderSet;
    /**
     * Each value is paired with the Set flag above it, and has* reads only that flag. A field
     * therefore counts as present once its setter has run, even when the value equals the
     * constructor default.
     */
    private ResultStatus responseHeader;
    public boolean hasResponseHeader(){
        return responseHeaderSet;
    }
    public ResultStatus getResponseHeader(){
        return responseHeader;
    }
    /**
     * Rejects null, so a raised flag always comes with a non-null value. No method lowers a flag
     * again. Returns this so that calls can be chained.
     */
    public FileDownloadResponse setResponseHeader(ResultStatus value) {
        if (null == value) {
            throw new NullPointerException();
        }

        responseHeaderSet = true;
        responseHeader = value;

        return this;
    }

    //fileInfo
    private boolean fileInfoSet;
    private FileKey fileInfo;
    public boolean hasFileInfo(){
        return fileInfoSet;
    }
    public FileKey getFileInfo(){
        return fileInfo;
    }
    public FileDownloadResponse setFileInfo(FileKey value) {
        if (null == value) {
            throw new NullPointerException();
        }

        fileInfoSet = true;
        fileInfo = value;

        return this;
    }

    //blockSize
    private boolean blockSizeSet;
    /**
     * The constructor sets this to 0, so getBlockSize returns 0 rather than null while
     * hasBlockSize is still false.
     */
    private Integer blockSize;
    public boolean hasBlockSize(){
        return blockSizeSet;
    }
    public Integer getBlockSize(){
        return blockSize;
    }
    public FileDownloadResponse setBlockSize(Integer value) {
        if (null == value) {
            throw new NullPointerException();
        }

        blockSizeSet = true;
        blockSize = value;

        return this;
    }

    //blockCount
    private boolean blockCountSet;
    private Integer blockCount;
    public boolean hasBlockCount(){
        return blockCountSet;
    }
    public Integer getBlockCount(){
        return blockCount;
    }
    public FileDownloadResponse setBlockCount(Integer value) {
        if (null == value) {
            throw new NullPointerException();
        }

        blockCountSet = true;
        blockCount = value;

        return this;
    }

    //detail
    private boolean fileDetailSet;
    /**
     * Holds a FileUploadRequest, whose own mergeFrom demands four of its fields. A field 5 without
     * them therefore fails the whole parse.
     */
    private FileUploadRequest fileDetail;
    public boolean hasFileDetail(){
        return fileDetailSet;
    }
    public FileUploadRequest getFileDetail(){
        return fileDetail;
    }
    public FileDownloadResponse setFileDetail(FileUploadRequest value) {
        if (null == value) {
            throw new NullPointerException();
        }

        fileDetailSet = true;
        fileDetail = value;

        return this;
    }

    public FileDownloadResponse() {
        responseHeaderSet = false;
        responseHeader = null;
        fileInfoSet = false;
        fileInfo = null;
        blockSizeSet = false;
        blockSize = 0;
        blockCountSet = false;
        blockCount = 0;
        fileDetailSet = false;
        fileDetail = null;

        // -1 means no cached size, and getSerializedSize returns the stored value only when it is
        // anything else.
        memoizedSize = -1;
    }

    private int memoizedSize;

    /**
     * Each tag is (field number << 3) | wire type. Tags 10, 18 and 42 are fields 1, 2 and 5 as
     * length-delimited bytes, and 24 and 32 are fields 3 and 4 as varints. A field seen twice
     * replaces the earlier value rather than merging into it.
     */
    private void parseFields(CodedInputStream stream) throws IOException {

        while (true) {
            int tag = stream.readTag();
            switch (tag) {
                case 0:
                    return;
                default: {
                    // An unrecognized tag also ends the loop but leaves the last tag nonzero.
                    // Whether such input is accepted then depends on checkLastTagWas(0) in
                    // mergeFrom.
                    return;
                }
                case 10: {
                    ResultStatus pojo = new ResultStatus();
                    pojo.mergeFrom(stream.readBytes().toByteArray());
                    setResponseHeader(pojo);
                    break;
                }
                case 18: {
                    FileKey pojo = new FileKey();
                    pojo.mergeFrom(stream.readBytes().toByteArray());
                    setFileInfo(pojo);
                    break;
                }
                case 24: {
                    this.setBlockSize(stream.readInt32());
                    break;
                }
                case 32: {
                    this.setBlockCount(stream.readInt32());
                    break;
                }
                case 42:{
                    FileUploadRequest pojo = new FileUploadRequest();
                    pojo.mergeFrom(stream.readBytes().toByteArray());
                    setFileDetail(pojo);
                    break;
                }
            }

        }
    }

    /**
     * writeTo and mergeFrom both call this, so neither serializing nor parsing gets past a missing
     * header.
     */
    private void checkInitialized() throws InvalidProtocolBufferException {
        if (!responseHeaderSet) {
            throw new InvalidProtocolBufferException("missing field: responseCode");
        }
    }


    public void writeTo(CodedOutputStream codedoutputstream) throws IOException {
        checkInitialized();
        if(hasResponseHeader()) {
            codedoutputstream.writeByteArray(1, getResponseHeader().toByteArray());
        }
        if(hasFileInfo()) {
            codedoutputstream.writeByteArray(2, getFileInfo().toByteArray());
        }
        if(hasBlockSize()) {
            codedoutputstream.writeInt32(3, getBlockSize());
        }
        if(hasBlockCount()) {
            codedoutputstream.writeInt32(4, getBlockCount());
        }
        if(hasFileDetail()) {
            codedoutputstream.writeByteArray(5, getFileDetail().toByteArray());
        }
    }

    public int getSerializedSize() {
        int size = 0;
        if (memoizedSize != -1) {
            size = memoizedSize;
            return size;
        }
        if(hasResponseHeader()) {
            // Nested messages are serialized here only to be measured, and then again in writeTo.
            // For example, a 5-byte header costs 1 tag byte + 1 length byte + 5 = 7.
            size += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getResponseHeader().toByteArray()));
        }
        if(hasFileInfo()) {
            size += CodedOutputStream.computeBytesSize(2, ByteString.copyFrom(getFileInfo().toByteArray()));
        }
        if(hasBlockSize()) {
            size += CodedOutputStream.computeInt32Size(3, getBlockSize().intValue());
        }
        if(hasBlockCount()) {
            size += CodedOutputStream.computeInt32Size(4, getBlockCount().intValue());
        }
        if(hasFileDetail()) {
            size += CodedOutputStream.computeBytesSize(5, ByteString.copyFrom(getFileDetail().toByteArray()));
        }
        return size;
    }


    @Override
    public byte[] toByteArray() {
        try {
            byte[] buffer = new byte[getSerializedSize()];
            CodedOutputStream output = CodedOutputStream.newInstance(buffer);
            writeTo(output);
            // Confirms that writeTo filled the buffer exactly, meaning the computed size matches
            // what was written.
            output.checkNoSpaceLeft();
            return buffer;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }

    public void mergeFrom(byte[] buff) {
        try {
            // A null array fails here with NullPointerException. Fields absent from buff keep the
            // values this object already holds, so parsing into a used instance merges into it.
            CodedInputStream stream = CodedInputStream.newInstance(buff, 0, buff.length);
            parseFields(stream);
            stream.checkLastTagWas(0);
            checkInitialized();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
