/*
 * Checked exception for failures inside the MMS code; its four constructors pass a message, a
 * cause or both straight to Exception.
 */
package net.ib.mms.internal;

public class InternalMmsException extends Exception {

    private static final long serialVersionUID = -7323249827281485390L;

    public InternalMmsException() {
        super();
    }

    public InternalMmsException(String message) {
        super(message);
    }

    public InternalMmsException(Throwable cause) {
        super(cause);
    }

    public InternalMmsException(String message, Throwable cause) {
        super(message, cause);
    }
}
