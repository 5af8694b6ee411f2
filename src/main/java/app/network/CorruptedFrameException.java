/*
 * Checked exception with the four standard constructors, each passing its message and cause
 * straight through to Exception.
 */
package app.network;

public class CorruptedFrameException extends Exception {

    private static final long serialVersionUID = 3918052232492988408L;

    public CorruptedFrameException() {
        super();
    }

    public CorruptedFrameException(String message, Throwable cause) {
        super(message, cause);
    }

    public CorruptedFrameException(String s) {
        super(s);
    }

    public CorruptedFrameException(Throwable cause) {
        super(cause);
    }
}
