/*
 * Adds a body and more header setters on the headers object it shares with MmsHeaders; the body
 * stays null until setBody is called.
 */
package net.ib.mms.internal;

public class MmsMessage extends MmsHeaders {

    private MmsBody body = null;

    public MmsMessage() {
        super();
    }

    public MmsBody getBody() {
        return body;
    }

    public void setBody(MmsBody body) {
        this.body = body;
    }

    public void setSubject(Address value) {
        headers.setEncodedStringValue(value, 150);
    }

    public void setTo(Address value) {
        headers.appendEncodedStringValue(value, 151);
    }

    public void setDate(long value) {
        headers.setLongInteger(value, 133);
    }
}
