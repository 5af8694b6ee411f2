/*
 * Combines a required ResultStatus, a repeated list of int indexes and an optional nested
 * FileKeyMessage in the tag-delimited format. The list is the only repeated field. Each element is
 * written as its own field-2 varint, and each such tag read appends one element, so order and
 * duplicates survive a round trip. toByteArray sizes with getSerializedSize and fills with
 * writeTo, and mergeFrom parses with readFrom and then requires the status.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResponseMessage implements Message2 {
    private boolean hasResponseCode = false;
    private ResultStatus responseCode = null;
    private boolean hasIndexes = false;
    /**
     * Starts as the shared empty list from Collections.emptyList, which cannot be added to;
     * addIndex swaps in an ArrayList on first use.
     */
    private List<Integer> indexes = Collections.emptyList();
    private boolean hasDetail = false;
    private FileKeyMessage detail = null;

    private int memoizedSize = -1;

    public boolean hasResponseCode() {
        return hasResponseCode;
    }

    public ResultStatus getResponseCode() {
        return responseCode;
    }
    public ResponseMessage setResponseCode(ResultStatus v) {
        if (v == null) {
            throw new NullPointerException();
        }
        hasResponseCode = true;
        responseCode = v;
        return this;
    }
    /**
     * Returns the internal list itself, not a copy; before the first addIndex it is the immutable
     * empty list.
     */
    public List<Integer> getIndexes() {
        return indexes;
    }
    /**
     * Appends and keeps both order and duplicates. For example, addIndex(4) called twice gives [4,
     * 4], which writes two tag-16 entries.
     */
    public ResponseMessage addIndex(Integer v) {
        if (v == null) {
            throw new NullPointerException();
        }
        // Replacing whenever the list is empty covers the immutable starting list; an empty
        // ArrayList replaced here loses nothing.
        if (indexes.isEmpty()) {
            indexes = new ArrayList<Integer>();
        }
        indexes.add(v);
        hasIndexes = true;
        return this;
    }
    public boolean hasDetail() {
        return hasDetail;
    }

    public FileKeyMessage getDetail() {
        return detail;
    }
    public ResponseMessage setDetail(FileKeyMessage v) {
        if (v == null) {
            throw new NullPointerException();
        }
        hasDetail = true;
        detail = v;
        return this;
    }
    /**
     * Tag 10 is field 1 length-delimited, 16 is field 2 varint and 26 is field 3 length-delimited.
     * Merging into an instance that already has indexes appends to them rather than replacing
     * them.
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
                    Integer v = input.readInt32();
                    this.addIndex(v);
                    break;
                }
                case 26: {
                    FileKeyMessage v = new FileKeyMessage();

                    // FileKeyMessage.mergeFrom rejects a detail that lacks its field 1, which
                    // aborts this parse.
                    v.mergeFrom(input.readBytes().toByteArray());

                    this.setDetail(v);
                    break;
                }
            }
        }

    }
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
        // Writes every element, independent of hasIndexes, and an empty list writes nothing.
        // Elements are unboxed here, and addIndex keeps nulls out of the list.
        for (Integer other_ : getIndexes()) {
            output.writeInt32(2, other_);
        }
        if (hasDetail()) {
            output.writeByteArray(3, getDetail().toByteArray());
        }
    }

    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1)
            return size;

        size = 0;
        if (hasResponseCode()) {
            size += CodedOutputStream.computeBytesSize(1,
                    ByteString.copyFrom(getResponseCode().toByteArray()));
        }
        // Example: indexes [1, 200] add 1 + 1 and 1 + 2 bytes, because 200 needs two varint bytes.
        for (Integer other_ : getIndexes()) {
            size += CodedOutputStream.computeInt32Size(2, other_);
        }
        if (hasDetail()) {
            size += CodedOutputStream.computeBytesSize(3,
                    ByteString.copyFrom(getDetail().toByteArray()));
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            // The buffer matches getSerializedSize exactly, so the loop in writeTo must cover the
            // same elements as the one in the size count.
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
     * A missing status, or a stop on an unrecognised tag, ends in an exception, and an IOException
     * is rewrapped as RuntimeException.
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
