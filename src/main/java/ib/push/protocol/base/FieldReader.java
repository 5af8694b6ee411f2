package ib.push.protocol.base;

/**
 * The reader under the name some message classes use; it reads like CodedInputStream.
 */
public class FieldReader extends CodedInputStream {

    private FieldReader(byte[] buf, int off, int len) {
        super(buf, off, len);
    }

    public static FieldReader newInstance(byte[] buf, int off, int len) {
        return new FieldReader(buf, off, len);
    }
}
