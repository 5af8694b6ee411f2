package ib.push.protocol.base;

/**
 * The reader under the short name some message classes use; it reads like CodedInputStream.
 */
public class d extends CodedInputStream {

    private d(byte[] buf, int off, int len) {
        super(buf, off, len);
    }

    public static d i(byte[] buf, int off, int len) {
        return new d(buf, off, len);
    }
}
