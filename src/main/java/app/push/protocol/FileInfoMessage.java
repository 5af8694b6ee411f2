/*
 * Holds up to four nested records and converts them to and from a tag-delimited binary encoding,
 * where each record is written as a length-prefixed copy of that object's own bytes. Callers fill
 * the instance through the chained setters. toByteArray then sizes a buffer with getSerializedSize
 * and fills it with writeTo, and mergeFrom runs the reverse path through readFrom. Both directions
 * pass through checkInitialized, so an instance lacking its FileInfo can be neither written nor
 * successfully read back.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class FileInfoMessage implements Message2 {
    /**
     * Each has-flag records whether its setter has run; until then the getter returns the null
     * default, and nothing here ever clears a flag once set.
     */
    private boolean hasFileKey = false;
    private FileInfo fileKey = null;
    private boolean hasInfo = false;
    private ImageOptionRequest info = null;
    private boolean hasMeta = false;
    private ExtendedRegisterRequest meta = null;
    private boolean hasSummary = false;
    private PushRequest summary = null;

    private int memoizedSize = -1;

    public boolean hasFileKey() {
        return hasFileKey;
    }

    public FileInfo getFileKey() {
        return fileKey;
    }
    /**
     * Null is rejected, so a true has-flag always pairs with a non-null value; returning this lets
     * setters be chained.
     */
    public FileInfoMessage setFileKey(FileInfo v) {
        if (v == null) {
            throw new NullPointerException();
        }
        hasFileKey = true;
        fileKey = v;
        return this;
    }
    public boolean hasInfo() {
        return hasInfo;
    }

    public ImageOptionRequest getInfo() {
        return info;
    }
    public FileInfoMessage setInfo(ImageOptionRequest v) {
        if (v == null) {
            throw new NullPointerException();
        }
        hasInfo = true;
        info = v;
        return this;
    }
    public boolean hasMeta() {
        return hasMeta;
    }

    public ExtendedRegisterRequest getMeta() {
        return meta;
    }
    public FileInfoMessage setMeta(ExtendedRegisterRequest v) {
        if (v == null) {
            throw new NullPointerException();
        }
        hasMeta = true;
        meta = v;
        return this;
    }
    public boolean hasSummary() {
        return hasSummary;
    }

    public PushRequest getSummary() {
        return summary;
    }
    public FileInfoMessage setSummary(PushRequest v) {
        if (v == null) {
            throw new NullPointerException();
        }
        hasSummary = true;
        summary = v;
        return this;
    }
    /**
     * Each tag packs field number and wire type as number << 3 | type, so 10 is field 1 with type
     * 2 (length-delimited), 18 is field 2, 26 field 3 and 34 field 4. Setting a field again
     * overwrites it, so if a field occurs twice the last occurrence wins.
     */
    private void readFrom(CodedInputStream input)
        throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 is the end marker that mergeFrom checks for after this loop returns.
                case 0:
                    return ;
                // Returning here leaves the unrecognised tag as the last one read, so the tag
                // check in mergeFrom does not see 0.
                default: {
                    // unknown fields end parsing
                    return ;
                }
                case 10: {
                    FileInfo v = new FileInfo();

                    // readBytes yields the length-prefixed payload, and a fresh object parses a
                    // copy of it through its own mergeFrom.
                    v.mergeFrom(input.readBytes().toByteArray());

                    this.setFileKey(v);
                    break;
                }
                case 18: {
                    ImageOptionRequest v = new ImageOptionRequest();

                    v.mergeFrom(input.readBytes().toByteArray());

                    this.setInfo(v);
                    break;
                }
                case 26: {
                    ExtendedRegisterRequest v = new ExtendedRegisterRequest();

                    v.mergeFrom(input.readBytes().toByteArray());

                    this.setMeta(v);
                    break;
                }
                case 34: {
                    PushRequest v = new PushRequest();

                    v.mergeFrom(input.readBytes().toByteArray());

                    this.setSummary(v);
                    break;
                }
            }
        }

    }
    /**
     * Only field 1 is required; the other three may be absent both when writing and when reading.
     */
    private void checkInitialized()
        throws InvalidProtocolBufferException {
        if (!hasFileKey) {
            throw new InvalidProtocolBufferException(
                    "missing field: fileKey");

        }

    }
    /**
     * Fields go out in ascending number order, and getSerializedSize must apply the same has-flag
     * conditions so its total matches.
     */
    public void writeTo(CodedOutputStream output)
        throws IOException {

        checkInitialized();
        if (hasFileKey()) {
            output.writeByteArray(1, getFileKey().toByteArray());
        }
        if (hasInfo()) {
            output.writeByteArray(2, getInfo().toByteArray());
        }
        if (hasMeta()) {
            output.writeByteArray(3, getMeta().toByteArray());
        }
        if (hasSummary()) {
            output.writeByteArray(4, getSummary().toByteArray());
        }
    }

    /**
     * Sums the encoded size of each present field; each nested record is serialized here just to
     * measure it, and writeTo serializes it again.
     */
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1)
            return size;

        size = 0;
        if (hasFileKey()) {
            size += CodedOutputStream.computeBytesSize(1,
                    ByteString.copyFrom(getFileKey().toByteArray()));
        }
        if (hasInfo()) {
            size += CodedOutputStream.computeBytesSize(2,
                    ByteString.copyFrom(getInfo().toByteArray()));
        }
        if (hasMeta()) {
            size += CodedOutputStream.computeBytesSize(3,
                    ByteString.copyFrom(getMeta().toByteArray()));
        }
        if (hasSummary()) {
            size += CodedOutputStream.computeBytesSize(4,
                    ByteString.copyFrom(getSummary().toByteArray()));
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            // The buffer is exactly the computed size, so writeTo must emit precisely that many
            // bytes before checkNoSpaceLeft runs.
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
     * Merges into the current instance, so fields absent from b keep their earlier values. A
     * missing field 1 or a stop on an unrecognised tag ends in an exception, and an IOException is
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
