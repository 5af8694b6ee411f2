/*
 * Describes a file upload, made of an ExtendedRegisterRequest stored as appAccessToken, two enums,
 * a size and optional image options, and encodes it in protobuf wire format by hand. Setters
 * reject null and raise a presence flag. writeTo and getSerializedSize handle the flagged fields
 * in the order 1 to 5, and toByteArray uses the size to allocate an exact buffer before writing.
 * mergeFrom decodes a byte array through parseFields and then requires four of the five fields,
 * leaving only the image options optional. FileDownloadResponse carries this type nested as its
 * field 5.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class FileUploadRequest implements Message2 {

    //appAccessToken
    private boolean appAccessTokenSet;
    /**
     * Stored and transmitted as a nested message: writeTo emits its toByteArray bytes, and
     * parseFields rebuilds it with mergeFrom.
     */
    private ExtendedRegisterRequest appAccessToken;
    public boolean hasAppAccessToken(){
        return appAccessTokenSet;
    }
    public ExtendedRegisterRequest getAppAccessToken(){
        return appAccessToken;
    }
    /**
     * Rejects null and raises the flag that checkInitialized tests first.
     */
    public FileUploadRequest setAppAccessToken(ExtendedRegisterRequest value){
        if (null == value) {
            throw new NullPointerException();
        }

        appAccessTokenSet = true;
        appAccessToken = value;

        return this;
    }

    //fileType
    private boolean fileTypeSet;
    private FileTypePojo fileType;
    public boolean hasFileType(){
        return fileTypeSet;
    }
    public FileTypePojo getFileType(){
        return fileType;
    }
    public FileUploadRequest setFileType(FileTypePojo value) {
        if (null == value) {
            throw new NullPointerException();
        }

        fileTypeSet = true;
        fileType = value;

        return this;
    }

    //filePrivateType
    private boolean filePrivateTypeSet;
    private FilePrivateTypePojo filePrivateType;
    public boolean hasFilePrivateType(){
        return filePrivateTypeSet;
    }
    public FilePrivateTypePojo getFilePrivateType(){
        return filePrivateType;
    }
    public FileUploadRequest setFilePrivateType(FilePrivateTypePojo value) {
        if (null == value) {
            throw new NullPointerException();
        }

        filePrivateTypeSet = true;
        filePrivateType = value;

        return this;
    }

    //fileSize
    private boolean fileSizeSet;
    /**
     * Initialized to 0 with the flag false, so getFileSize returns 0 for an unset size. Only the
     * flag satisfies the required-field check.
     */
    private Integer fileSize;
    public boolean hasFileSize(){
        return fileSizeSet;
    }
    public Integer getFileSize(){
        return fileSize;
    }
    public FileUploadRequest setFileSize(Integer value) {
        if (null == value) {
            throw new NullPointerException();
        }

        fileSizeSet = true;
        fileSize = value;

        return this;
    }

    //META_DATA
    private boolean fileMetadataSet;
    private ImageOptionRequest fileMetadata;
    public boolean hasFileMetadata(){
        return fileMetadataSet;
    }
    public ImageOptionRequest getFileMetadata(){
        return fileMetadata;
    }
    public FileUploadRequest setFileMetadata(ImageOptionRequest value){
        if (null == value) {
            throw new NullPointerException();
        }

        fileMetadataSet = true;
        fileMetadata = value;

        return this;
    }

    public FileUploadRequest() {
        appAccessTokenSet = false;
        appAccessToken = null;
        fileTypeSet = false;
        fileType = null;
        filePrivateTypeSet = false;
        filePrivateType = null;
        fileSizeSet = false;
        fileSize = 0;

        fileMetadataSet = false;
        fileMetadata = null;

        // -1 marks the size as not cached, and getSerializedSize bypasses computation only for
        // other values.
        memoizedSize = -1;
    }

    private int memoizedSize;

    /**
     * Tag 10 is field 1 and tag 42 is field 5, both length-delimited. Tags 16, 24 and 32 are
     * fields 2, 3 and 4 as varints, since (2 << 3) | 0 = 16. A field seen twice keeps its last
     * value.
     */
    private void parseFields(CodedInputStream stream) throws IOException {

        while (true) {
            switch (stream.readTag()) {
                case 0:
                    return;
                default: {
                    // An unrecognized tag ends parsing early with a nonzero last tag, which
                    // checkLastTagWas(0) in mergeFrom then examines.
                    return;
                }
                case 10: {
                    ExtendedRegisterRequest pojo = new ExtendedRegisterRequest();
                    pojo.mergeFrom(stream.readBytes().toByteArray());
                    setAppAccessToken(pojo);
                    break;
                }
                case 16: {
                    // If valueOf yields null for an unmapped number, parsing stops with
                    // NullPointerException. That exception is outside the IOException catch in
                    // mergeFrom.
                    FileTypePojo type = FileTypePojo.valueOf(stream.readEnum());
                    if (null == type) {
                        throw new NullPointerException();
                    }
                    this.setFileType(type);
                    break;
                }
                case 24: {
                    // Decoded the same way as the file type, with a separate enum type,
                    // FilePrivateTypePojo.
                    FilePrivateTypePojo privateType = FilePrivateTypePojo.valueOf(stream.readEnum());
                    if (null == privateType) {
                        throw new NullPointerException();
                    }
                    this.setFilePrivateType(privateType);
                    break;
                }
                case 32: {
                    this.setFileSize(stream.readInt32());
                    break;
                }
                case 42: {
                    ImageOptionRequest pojo = new ImageOptionRequest();
                    pojo.mergeFrom(stream.readBytes().toByteArray());
                    setFileMetadata(pojo);
                    break;
                }
            }
        }
    }

    /**
     * Checks run in field order, so with several fields missing the error names the first. For
     * example, with both appAccessToken and fileType absent, the message names appAccessToken.
     */
    private void checkInitialized() throws InvalidProtocolBufferException {
        if (!appAccessTokenSet) {
            throw new InvalidProtocolBufferException("missing field: appAccessToken");
        }

        if (!fileTypeSet) {
            throw new InvalidProtocolBufferException("missing field: fileType");
        }

        if (!filePrivateTypeSet) {
            throw new InvalidProtocolBufferException("missing field: filePrivateType");
        }

        if (!fileSizeSet) {
            throw new InvalidProtocolBufferException("missing field: fileSize");
        }
    }


    public void writeTo(CodedOutputStream codedoutputstream) throws IOException {
        // Because of this call, a partly filled request cannot be written at all, not even its
        // present fields.
        checkInitialized();
        if (hasAppAccessToken()) {
            codedoutputstream.writeByteArray(1, getAppAccessToken().toByteArray());
        }
        if (hasFileType()) {
            // The enum goes out as its number, so getNumber and valueOf must map to each other for
            // decoding to recover it.
            codedoutputstream.writeEnum(2, getFileType().getNumber());
        }
        if (hasFilePrivateType()) {
            codedoutputstream.writeEnum(3, getFilePrivateType().getNumber());
        }
        if (hasFileSize()) {
            // A varint. A size of 300 costs 1 tag byte + 2 value bytes, and a negative size takes
            // 10 value bytes.
            codedoutputstream.writeInt32(4, getFileSize());
        }
        if (hasFileMetadata()) {
            codedoutputstream.writeByteArray(5, getFileMetadata().toByteArray());
        }
    }

    public int getSerializedSize() {
        int size = 0;
        if (memoizedSize != -1) {
            size = memoizedSize;
            return size;
        }
        if (hasAppAccessToken()) {
            // The nested message is serialized here to learn its length and again in writeTo.
            size += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getAppAccessToken().toByteArray()));
        }
        if (hasFileType()) {
            size += CodedOutputStream.computeEnumSize(2, getFileType().getNumber());
        }
        if (hasFilePrivateType()) {
            size += CodedOutputStream.computeEnumSize(3, getFilePrivateType().getNumber());
        }
        if (hasFileSize()) {
            size += CodedOutputStream.computeInt32Size(4, getFileSize().intValue());
        }
        if (hasFileMetadata()) {
            size += CodedOutputStream.computeBytesSize(5, ByteString.copyFrom(getFileMetadata().toByteArray()));
        }
        return size;
    }


    @Override
    public byte[] toByteArray() {
        try {
            // Allocates exactly the measured size, so the measuring and writing methods must cover
            // the same fields with the same numbers.
            byte[] buffer = new byte[getSerializedSize()];
            CodedOutputStream output = CodedOutputStream.newInstance(buffer);
            writeTo(output);
            // Fails when writeTo wrote fewer bytes than were measured.
            output.checkNoSpaceLeft();
            return buffer;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }


    public void mergeFrom(byte[] buff) {
        try {
            // Null buff throws NullPointerException here. Fields absent from the input keep their
            // prior values.
            CodedInputStream stream = CodedInputStream.newInstance(buff, 0, buff.length);
            parseFields(stream);
            stream.checkLastTagWas(0);
            // Runs after parsing, so required fields may come either from buff or from earlier
            // setter calls on this instance.
            checkInitialized();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }

}
