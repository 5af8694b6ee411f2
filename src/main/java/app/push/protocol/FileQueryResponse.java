/*
 * Carries a query result made of a required ResultStatus, an optional file-type enum, three
 * optional int counters and an optional nested FileInfoMessage, in the same tag-delimited
 * encoding. writeTo and getSerializedSize walk the six fields in the same order and under the same
 * has-flags, and toByteArray relies on that when it sizes its buffer exactly. mergeFrom parses
 * through readFrom and then requires the status. The nested FileInfoMessage enforces its own
 * field-1 requirement while it is parsed, so a detail lacking it fails the whole parse.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class FileQueryResponse implements Message2 {
    private boolean hasResponseCode = false;
    private ResultStatus responseCode = null;
    private boolean hasFileType = false;
    private FileTypePojo fileType = null;
    /**
     * The Integer fields start at 0 rather than null, so a getter returns 0 when the field is
     * unset; only the has-flag tells an explicit 0 from an absent field.
     */
    private boolean hasTotalCount = false;
    private Integer totalCount =  0;
    private boolean hasOffset = false;
    private Integer offset =  0;
    private boolean hasLimit = false;
    private Integer limit =  0;
    private boolean hasDetail = false;
    private FileInfoMessage detail = null;

    private int memoizedSize = -1;

    public boolean hasResponseCode() {
        return hasResponseCode;
    }

    public ResultStatus getResponseCode() {
        return responseCode;
    }
    public FileQueryResponse setResponseCode(ResultStatus v) {
        if (v == null) {
            throw new NullPointerException();
        }
        hasResponseCode = true;
        responseCode = v;
        return this;
    }
    public boolean hasFileType() {
        return hasFileType;
    }

    public FileTypePojo getFileType() {
        return fileType;
    }
    public FileQueryResponse setFileType(FileTypePojo v) {
        if (v == null) {
            throw new NullPointerException();
        }
        hasFileType = true;
        fileType = v;
        return this;
    }
    public boolean hasTotalCount() {
        return hasTotalCount;
    }

    public Integer getTotalCount() {
        return totalCount;
    }
    /**
     * Null is rejected, so the later unboxing in writeTo and getSerializedSize always has a value.
     */
    public FileQueryResponse setTotalCount(Integer v) {
        if (v == null) {
            throw new NullPointerException();
        }
        hasTotalCount = true;
        totalCount = v;
        return this;
    }
    public boolean hasOffset() {
        return hasOffset;
    }

    public Integer getOffset() {
        return offset;
    }
    public FileQueryResponse setOffset(Integer v) {
        if (v == null) {
            throw new NullPointerException();
        }
        hasOffset = true;
        offset = v;
        return this;
    }
    public boolean hasLimit() {
        return hasLimit;
    }

    public Integer getLimit() {
        return limit;
    }
    public FileQueryResponse setLimit(Integer v) {
        if (v == null) {
            throw new NullPointerException();
        }
        hasLimit = true;
        limit = v;
        return this;
    }
    public boolean hasDetail() {
        return hasDetail;
    }

    public FileInfoMessage getDetail() {
        return detail;
    }
    public FileQueryResponse setDetail(FileInfoMessage v) {
        if (v == null) {
            throw new NullPointerException();
        }
        hasDetail = true;
        detail = v;
        return this;
    }
    /**
     * Tags encode field << 3 | wire type. Here 10 and 50 are length-delimited fields 1 and 6,
     * while 16, 24, 32 and 40 are varint fields 2 to 5. Fields not seen in the input keep their
     * prior values, and a repeated tag overwrites the earlier value.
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
                    ResultStatus v = new ResultStatus();

                    v.mergeFrom(input.readBytes().toByteArray());

                    this.setResponseCode(v);
                    break;
                }
                case 16: {
                    // If valueOf yields null for the number read, the NullPointerException thrown
                    // here is not an IOException, so mergeFrom lets it propagate unwrapped.
                    FileTypePojo v = FileTypePojo.valueOf(input.readEnum());
                    if (v == null) {
                        throw new NullPointerException();
                    }

                    this.setFileType(v);
                    break;
                }
                case 24: {
                    Integer v = input.readInt32();
                    this.setTotalCount(v);
                    break;
                }
                case 32: {
                    Integer v = input.readInt32();
                    this.setOffset(v);
                    break;
                }
                case 40: {
                    Integer v = input.readInt32();
                    this.setLimit(v);
                    break;
                }
                case 50: {
                    FileInfoMessage v = new FileInfoMessage();

                    // The nested mergeFrom throws when the detail lacks its own field 1, which
                    // aborts this parse as well.
                    v.mergeFrom(input.readBytes().toByteArray());

                    this.setDetail(v);
                    break;
                }
            }
        }

    }
    /**
     * Only responseCode is required, so a response that carries just a status is valid.
     */
    private void checkInitialized()
        throws InvalidProtocolBufferException {
        if (!hasResponseCode) {
            throw new InvalidProtocolBufferException(
                    "missing field: responseCode");

        }

    }
    public void writeTo(CodedOutputStream output)
        throws IOException {

        checkInitialized();
        if (hasResponseCode()) {
            output.writeByteArray(1, getResponseCode().toByteArray());
        }
        if (hasFileType()) {
            // The enum goes out as its number, which FileTypePojo.valueOf maps back on read.
            output.writeEnum(2, getFileType().getNumber());
        }
        if (hasTotalCount()) {
            output.writeInt32(3, getTotalCount());
        }
        if (hasOffset()) {
            output.writeInt32(4, getOffset());
        }
        if (hasLimit()) {
            output.writeInt32(5, getLimit());
        }
        if (hasDetail()) {
            // The detail's own toByteArray runs its checkInitialized, so a detail without a
            // FileInfo makes this write fail.
            output.writeByteArray(6, getDetail().toByteArray());
        }
    }

    /**
     * Example: with only responseCode set, to a status whose bytes are 4 long, the size is 1 + 1 +
     * 4 = 6. Adding limit 20 adds 2 more bytes: one for tag 40 and one for the value.
     */
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1)
            return size;

        size = 0;
        if (hasResponseCode()) {
            size += CodedOutputStream.computeBytesSize(1,
                    ByteString.copyFrom(getResponseCode().toByteArray()));
        }
        if (hasFileType()) {
            size += CodedOutputStream.computeEnumSize(2, getFileType().getNumber());
        }
        if (hasTotalCount()) {
            size += CodedOutputStream.computeInt32Size(3, getTotalCount());
        }
        if (hasOffset()) {
            size += CodedOutputStream.computeInt32Size(4, getOffset());
        }
        if (hasLimit()) {
            size += CodedOutputStream.computeInt32Size(5, getLimit());
        }
        if (hasDetail()) {
            size += CodedOutputStream.computeBytesSize(6,
                    ByteString.copyFrom(getDetail().toByteArray()));
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            // The exact-size buffer makes any disagreement between getSerializedSize and writeTo
            // visible at checkNoSpaceLeft.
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
     * Merges into this instance and then requires responseCode; an IOException from reading is
     * rewrapped as RuntimeException.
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
