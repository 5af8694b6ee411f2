package ib.push.protocol.base;

/**
 * Immutable sequence of bytes, the value of a length-delimited bytes field.
 */
public final class ByteString {

    private final byte[] bytes;

    private ByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Copies the given bytes, so later changes to the array do not reach the ByteString.
     */
    public static ByteString copyFrom(byte[] bytes) {
        return new ByteString(bytes.clone());
    }

    static ByteString copyFrom(byte[] bytes, int offset, int size) {
        byte[] copy = new byte[size];
        System.arraycopy(bytes, offset, copy, 0, size);
        return new ByteString(copy);
    }

    public int size() {
        return bytes.length;
    }

    /**
     * Returns a copy of the bytes.
     */
    public byte[] toByteArray() {
        return bytes.clone();
    }
}
