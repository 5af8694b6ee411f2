/*
 * Encodes and decodes a server reply whose only required field is a ResultStatus (field 1). Four
 * optional fields follow: a nested FileKey (2), two int32 values count and interval (3 and 4), and
 * a nested UploadFileRequest (5). Each setter rejects null and records presence, and only present
 * fields are sized and written, in field-number order. Parsing decodes tags until end of input or
 * an unknown tag, replaces each field on repeat, then requires a clean end and a present
 * responseCode; the other four may be absent in a valid message.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class ServerResponse implements Message2 {



    /**
     * The only flag that checkRequiredFields inspects; the other four fields may be absent.
     */
    private boolean responseCodeSet = false;
    private ResultStatus responseCode = null;
    public boolean hasResponseCode() { return responseCodeSet; }

    public ResultStatus getResponseCode() { return responseCode; }

    public ServerResponse setResponseCode(ResultStatus value) {
        if (value == null) {
            throw new NullPointerException();
        }
        responseCodeSet = true;
        this.responseCode = value;
        return this;
    }


    private boolean dataSet = false;
    /**
     * Stays null unless set; hasData, not a null check, decides whether field 2 is written.
     */
    private FileKey data = null;
    public boolean hasData() { return dataSet; }

    public FileKey getData() { return data; }

    public ServerResponse setData(FileKey value) {
        if (value == null) {
            throw new NullPointerException();
        }
        dataSet = true;
        this.data = value;
        return this;
    }


    private boolean countSet = false;
    /**
     * Reads as 0 until set, but that default is never serialised because countSet stays false.
     */
    private Integer count = 0;
    public boolean hasCount() { return countSet; }

    public Integer getCount() { return count; }

    public ServerResponse setCount(Integer value) {
        if (value == null) {
            throw new NullPointerException();
        }
        countSet = true;
        this.count = value;
        return this;
    }


    private boolean intervalSet = false;
    /**
     * Like count, interval defaults to 0 and is emitted only after setInterval.
     */
    private Integer interval = 0;
    public boolean hasInterval() { return intervalSet; }

    public Integer getInterval() { return interval; }

    public ServerResponse setInterval(Integer value) {
        if (value == null) {
            throw new NullPointerException();
        }
        intervalSet = true;
        this.interval = value;
        return this;
    }


    private boolean fileRequestSet = false;
    /**
     * Nested upload request; when set, its own toByteArray runs during both sizing and writing.
     */
    private UploadFileRequest fileRequest = null;
    public boolean hasFileRequest() { return fileRequestSet; }

    public UploadFileRequest getFileRequest() { return fileRequest; }

    public ServerResponse setFileRequest(UploadFileRequest value) {
        if (value == null) {
            throw new NullPointerException();
        }
        fileRequestSet = true;
        this.fileRequest = value;
        return this;
    }


    // Reads fields until the end of input or the first unrecognised tag.
    private void mergeFrom(CodedInputStream input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // Tag 10 is field 1 with wire type 2, a length-delimited ResultStatus.
                case 10: {
                    ResultStatus item = new ResultStatus();
                    item.mergeFrom(input.readBytes().toByteArray());
                    setResponseCode(item);
                    break;
                }
                
                // Tag 18 is field 2 with wire type 2, the FileKey bytes.
                case 18: {
                    FileKey item = new FileKey();
                    item.mergeFrom(input.readBytes().toByteArray());
                    setData(item);
                    break;
                }
                
                // Tag 24 is field 3 with wire type 0 (3 * 8 + 0), a varint read as int32 for
                // count.
                case 24: {
                    Integer item = input.readInt32();
                    setCount(item);
                    break;
                }
                
                // Tag 32 is field 4, also a varint, carrying interval.
                case 32: {
                    Integer item = input.readInt32();
                    setInterval(item);
                    break;
                }
                
                // Tag 42 is field 5 with wire type 2 (5 * 8 + 2), the nested UploadFileRequest.
                case 42: {
                    UploadFileRequest item = new UploadFileRequest();
                    // The nested bytes go to a fresh UploadFileRequest; if that parse throws, this
                    // message is left partly filled.
                    item.mergeFrom(input.readBytes().toByteArray());
                    setFileRequest(item);
                    break;
                }

                // Tag 0 or any tag not listed ends the loop; checkLastTagWas(0) then separates a
                // clean end from an unknown field.
                default:
                    return;
            }
        }
    }


    /**
     * Only responseCode is enforced, so a reply with just field 1 serialises and parses
     * successfully.
     */
    private void checkRequiredFields() throws InvalidProtocolBufferException {
        if (!responseCodeSet) {
            throw new InvalidProtocolBufferException(
                    "missing field: responseCode");
        }
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
        checkRequiredFields();
        if (hasResponseCode()) {
            output.writeByteArray(1, getResponseCode().toByteArray());
        }
        if (hasData()) {
            output.writeByteArray(2, getData().toByteArray());
        }
        if (hasCount()) {
            // The Integer is unboxed here; it is non-null because setCount refuses null and the
            // default is 0.
            output.writeInt32(3, getCount());
        }
        if (hasInterval()) {
            output.writeInt32(4, getInterval());
        }
        if (hasFileRequest()) {
            output.writeByteArray(5, getFileRequest().toByteArray());
        }
    }

    private int memoizedSize = -1;
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (hasResponseCode()) {
            size += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getResponseCode().toByteArray()));
        }
        if (hasData()) {
            size += CodedOutputStream.computeBytesSize(2, ByteString.copyFrom(getData().toByteArray()));
        }
        if (hasCount()) {
            // count 5 costs 1 tag byte + 1 value byte = 2 bytes; 300 needs two varint bytes, so 3.
            size += CodedOutputStream.computeInt32Size(3, getCount());
        }
        if (hasInterval()) {
            size += CodedOutputStream.computeInt32Size(4, getInterval());
        }
        if (hasFileRequest()) {
            size += CodedOutputStream.computeBytesSize(5, ByteString.copyFrom(getFileRequest().toByteArray()));
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            byte[] result = new byte[getSerializedSize()];
            CodedOutputStream output = CodedOutputStream.newInstance(result);
            writeTo(output);
            // Detects any gap between the predicted size and what writeTo actually wrote.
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
            input.checkLastTagWas(0);
            // Fails when the loop stopped on an unknown tag or responseCode never arrived; both
            // reach callers unchecked.
            checkRequiredFields();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should " +
                    "never happen).", e);
        }
    }

}
