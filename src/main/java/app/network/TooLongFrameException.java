/*
 * Checked exception with the four standard constructors, each handing its message and cause
 * unchanged to Exception.
 */
package app.network;

public class TooLongFrameException extends Exception {

    private static final long serialVersionUID = -1995801950698951640L;

    public TooLongFrameException() {
        super();
    }

    public TooLongFrameException(String message, Throwable cause) {
        super(message, cause);
    }

    public TooLongFrameException(String s) {
        super(s);
    }

    public TooLongFrameException(Throwable cause) {
        super(cause);
    }
}
