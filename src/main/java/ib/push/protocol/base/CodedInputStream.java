package ib.push.protocol.base;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Reads protocol-buffer fields (tags, varints, fixed-width and length-delimited values) from a
 * byte array.
 */
public class CodedInputStream {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final byte[] buffer;
    private int pos;
    private final int limit;
    private int lastTag = 0;

    protected CodedInputStream(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.pos = offset;
        this.limit = offset + length;
    }

    public static CodedInputStream newInstance(byte[] buf, int off, int len) {
        return new CodedInputStream(buf, off, len);
    }

    /**
     * Reads a field tag (field number << 3 | wire type). Returns 0 at the end of the input. The
     * tag is kept for checkLastTagWas.
     */
    public int readTag() throws IOException {
        if (pos == limit) {
            lastTag = 0;
            return 0;
        }
        lastTag = readRawVarint32();
        if ((lastTag >>> 3) == 0) {
            throw new InvalidProtocolBufferException("Protocol message contained an invalid tag (zero).");
        }
        return lastTag;
    }

    /**
     * Fails unless the last tag read equals {@code value}; 0 means the input was read to its end.
     */
    public void checkLastTagWas(int value) throws InvalidProtocolBufferException {
        if (lastTag != value) {
            throw new InvalidProtocolBufferException("Protocol message end-group tag did not match expected tag.");
        }
    }

    public int readInt32() throws IOException {
        return readRawVarint32();
    }

    public int readUInt32() throws IOException {
        return readRawVarint32();
    }

    public int readEnum() throws IOException {
        return readRawVarint32();
    }

    public long readInt64() throws IOException {
        return readRawVarint64();
    }

    public long readUInt64() throws IOException {
        return readRawVarint64();
    }

    public int readFixed32() throws IOException {
        return (readRawByte() & 0xff) | (readRawByte() & 0xff) << 8 | (readRawByte() & 0xff) << 16
                | (readRawByte() & 0xff) << 24;
    }

    public long readFixed64() throws IOException {
        long lo = readFixed32() & 0xffffffffL;
        long hi = readFixed32() & 0xffffffffL;
        return lo | hi << 32;
    }

    public boolean readBool() throws IOException {
        return readRawVarint64() != 0;
    }

    public double readDouble() throws IOException {
        return Double.longBitsToDouble(readFixed64());
    }

    public String readString() throws IOException {
        int size = readLength();
        String result = new String(buffer, pos, size, UTF_8);
        pos += size;
        return result;
    }

    public ByteString readBytes() throws IOException {
        int size = readLength();
        ByteString result = ByteString.copyFrom(buffer, pos, size);
        pos += size;
        return result;
    }

    private int readLength() throws IOException {
        int size = readRawVarint32();
        if (size < 0) {
            throw new InvalidProtocolBufferException("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
        }
        if (size > limit - pos) {
            throw truncated();
        }
        return size;
    }

    /**
     * A 32-bit varint; a negative int32 arrives as 10 bytes, of which the low 32 bits count.
     */
    private int readRawVarint32() throws IOException {
        return (int) readRawVarint64();
    }

    private long readRawVarint64() throws IOException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = readRawByte();
            result |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new InvalidProtocolBufferException("CodedInputStream encountered a malformed varint.");
    }

    private byte readRawByte() throws IOException {
        if (pos == limit) {
            throw truncated();
        }
        return buffer[pos++];
    }

    private static InvalidProtocolBufferException truncated() {
        return new InvalidProtocolBufferException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
    }
}
