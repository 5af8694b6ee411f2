/*
 * Checked exception declared by the octet header setters in MmsHeaders; it carries a message but
 * no cause.
 */
package net.ib.mms.internal;

public class InvalidHeaderValueException extends InternalMmsException {

    private static final long serialVersionUID = -2053384496042052262L;

    public InvalidHeaderValueException() {
        super();
    }

    public InvalidHeaderValueException(String message) {
        super(message);
    }
}
