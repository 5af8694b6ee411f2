/*
 * Serialises and parses an upload request with six fields. A nested MsgKey (1), a clientId string
 * (2), a FileTypePojo enum (3) and a fileSize int32 (5) are required; a FilePrivateTypePojo enum
 * (4) and a nested ImageOptionRequest (6) are optional. Enums travel as their numbers: writeTo
 * emits getNumber(), and parsing maps numbers back with valueOf. toByteArray sizes an exact buffer
 * and fills it through writeTo. mergeFrom(byte[]) decodes tags until end of input or an unknown
 * tag, then requires a clean end and the four required fields.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class UploadFileRequest implements Message2 {



    /**
     * Presence flag for field 1, raised only by setAppUuid, which refuses null.
     */
    private boolean appUuidSet = false;
    private MsgKey appUuid = null;
    public boolean hasAppUuid() { return appUuidSet; }

    public MsgKey getAppUuid() { return appUuid; }

    public UploadFileRequest setAppUuid(MsgKey value) {
        if (value == null) {
            throw new NullPointerException();
        }
        appUuidSet = true;
        this.appUuid = value;
        return this;
    }


    private boolean clientIdSet = false;
    /**
     * Defaults to "", which is never written while clientIdSet is false.
     */
    private String clientId = "";
    public boolean hasClientId() { return clientIdSet; }

    public String getClientId() { return clientId; }

    public UploadFileRequest setClientId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        clientIdSet = true;
        this.clientId = value;
        return this;
    }


    private boolean fileTypeSet = false;
    /**
     * Enum value kept as an object; its number, not its name, is what goes on the wire.
     */
    private FileTypePojo fileType = null;
    public boolean hasFileType() { return fileTypeSet; }

    public FileTypePojo getFileType() { return fileType; }

    public UploadFileRequest setFileType(FileTypePojo value) {
        if (value == null) {
            throw new NullPointerException();
        }
        fileTypeSet = true;
        this.fileType = value;
        return this;
    }


    private boolean filePrivateTypeSet = false;
    /**
     * Optional field: checkRequiredFields does not look at this flag, so a request without it
     * still serialises.
     */
    private FilePrivateTypePojo filePrivateType = null;
    public boolean hasFilePrivateType() { return filePrivateTypeSet; }

    public FilePrivateTypePojo getFilePrivateType() { return filePrivateType; }

    public UploadFileRequest setFilePrivateType(FilePrivateTypePojo value) {
        if (value == null) {
            throw new NullPointerException();
        }
        filePrivateTypeSet = true;
        this.filePrivateType = value;
        return this;
    }


    private boolean fileSizeSet = false;
    /**
     * Reads as 0 before setFileSize, but fileSize must be set explicitly to pass
     * checkRequiredFields.
     */
    private Integer fileSize = 0;
    public boolean hasFileSize() { return fileSizeSet; }

    public Integer getFileSize() { return fileSize; }

    public UploadFileRequest setFileSize(Integer value) {
        if (value == null) {
            throw new NullPointerException();
        }
        fileSizeSet = true;
        this.fileSize = value;
        return this;
    }


    private boolean extraSet = false;
    /**
     * Optional nested message written as field 6 only when set.
     */
    private ImageOptionRequest extra = null;
    public boolean hasExtra() { return extraSet; }

    public ImageOptionRequest getExtra() { return extra; }

    public UploadFileRequest setExtra(ImageOptionRequest value) {
        if (value == null) {
            throw new NullPointerException();
        }
        extraSet = true;
        this.extra = value;
        return this;
    }


    // Reads fields until the end of input or the first unrecognised tag.
    private void mergeFrom(CodedInputStream input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // Tag 10 is field 1 with wire type 2, the length-delimited MsgKey bytes.
                case 10: {
                    MsgKey item = new MsgKey();
                    item.mergeFrom(input.readBytes().toByteArray());
                    setAppUuid(item);
                    break;
                }
                
                // Tag 18 is field 2, a length-delimited string.
                case 18: {
                    String item = input.readString();
                    setClientId(item);
                    break;
                }
                
                // Tag 24 is field 3 with wire type 0: the enum number arrives as a varint.
                case 24: {
                    FileTypePojo item = FileTypePojo.valueOf(input.readEnum());
                    // A number that valueOf cannot map yields null, and the NullPointerException
                    // thrown here is not an IOException, so it passes through mergeFrom(byte[])
                    // unwrapped.
                    if (item == null) {
                        throw new NullPointerException();
                    }
                    setFileType(item);
                    break;
                }
                
                case 32: {
                    // Same mapping for field 4 (tag 32); an unknown number aborts parsing the same
                    // way.
                    FilePrivateTypePojo item = FilePrivateTypePojo.valueOf(input.readEnum());
                    if (item == null) {
                        throw new NullPointerException();
                    }
                    setFilePrivateType(item);
                    break;
                }
                
                // Tag 40 is field 5 (5 * 8 + 0), the fileSize varint.
                case 40: {
                    Integer item = input.readInt32();
                    setFileSize(item);
                    break;
                }
                
                // Tag 50 is field 6 with wire type 2 (6 * 8 + 2), the nested ImageOptionRequest.
                case 50: {
                    ImageOptionRequest item = new ImageOptionRequest();
                    item.mergeFrom(input.readBytes().toByteArray());
                    setExtra(item);
                    break;
                }

                // End of input or any unlisted tag stops the loop; checkLastTagWas(0) rejects the
                // latter.
                default:
                    return;
            }
        }
    }


    /**
     * Checks appUuid, clientId, fileType and fileSize in that order, so the first missing one is
     * reported; fields 4 and 6 are optional.
     */
    private void checkRequiredFields() throws InvalidProtocolBufferException {
        if (!appUuidSet) {
            throw new InvalidProtocolBufferException(
                    "missing field: appUuid");
        }
        if (!clientIdSet) {
            throw new InvalidProtocolBufferException(
                    "missing field: clientId");
        }
        if (!fileTypeSet) {
            throw new InvalidProtocolBufferException(
                    "missing field: fileType");
        }
        if (!fileSizeSet) {
            throw new InvalidProtocolBufferException(
                    "missing field: fileSize");
        }
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
        checkRequiredFields();
        if (hasAppUuid()) {
            output.writeByteArray(1, getAppUuid().toByteArray());
        }
        if (hasClientId()) {
            output.writeString(2, getClientId());
        }
        if (hasFileType()) {
            // getNumber() turns the enum back into the value that valueOf decodes on parsing.
            output.writeEnum(3, getFileType().getNumber());
        }
        if (hasFilePrivateType()) {
            output.writeEnum(4, getFilePrivateType().getNumber());
        }
        if (hasFileSize()) {
            output.writeInt32(5, getFileSize());
        }
        if (hasExtra()) {
            output.writeByteArray(6, getExtra().toByteArray());
        }
    }

    private int memoizedSize = -1;
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (hasAppUuid()) {
            size += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getAppUuid().toByteArray()));
        }
        if (hasClientId()) {
            size += CodedOutputStream.computeStringSize(2, getClientId());
        }
        if (hasFileType()) {
            // An enum number of 2 costs 1 tag byte + 1 varint byte = 2 bytes.
            size += CodedOutputStream.computeEnumSize(3, getFileType().getNumber());
        }
        if (hasFilePrivateType()) {
            size += CodedOutputStream.computeEnumSize(4, getFilePrivateType().getNumber());
        }
        if (hasFileSize()) {
            // fileSize 300 needs 9 bits, so two varint bytes: 1 + 2 = 3 bytes in all.
            size += CodedOutputStream.computeInt32Size(5, getFileSize());
        }
        if (hasExtra()) {
            // Each nested message here is encoded once for sizing and again in writeTo; both must
            // give the same length.
            size += CodedOutputStream.computeBytesSize(6, ByteString.copyFrom(getExtra().toByteArray()));
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            byte[] result = new byte[getSerializedSize()];
            CodedOutputStream output = CodedOutputStream.newInstance(result);
            writeTo(output);
            // Throws if the written length differs from getSerializedSize.
            output.checkNoSpaceLeft();
            return result;
        } catch (IOException e) {
            throw new RuntimeException(
                    "Serializing to a byte array threw an IOException " +
                    "(should never happen).", e);
        }
    }

    public void mergeFrom(byte[] data) {
        try {
            CodedInputStream input = CodedInputStream.newInstance(data, 0, data.length);
            mergeFrom(input);
            // A stray tag or a missing required field ends up unchecked here, while an unmapped
            // enum surfaces as the NullPointerException from the loop.
            input.checkLastTagWas(0);
            checkRequiredFields();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should " +
                    "never happen).", e);
        }
    }

}
