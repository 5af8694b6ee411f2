package net.ib.mms.internal;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * One address as an encoded-string value: the charset (MIBenum) and the text bytes. Phone numbers
 * carry the "/TYPE=PLMN" suffix, e-mail addresses are kept as they are.
 */
public class Address {

    /**
     * The From value that asks the MMSC to fill in the sender's own number.
     */
    static final Address INSERT_ADDRESS_TOKEN = new Address("insert-address-token");

    private final int charset;
    private final byte[] textBytes;

    Address(String text) {
        // 3 is us-ascii, 106 is utf-8
        boolean ascii = Charset.forName("US-ASCII").newEncoder().canEncode(text);
        this.charset = ascii ? 3 : 106;
        this.textBytes = text.getBytes(Charset.forName(ascii ? "US-ASCII" : "UTF-8"));
    }

    /**
     * Splits a list on ';' and ','. Hyphens and spaces are dropped from phone numbers. Empty entries
     * are skipped, so an empty string gives an empty array.
     */
    public static Address[] parse(String addresses) {
        ArrayList<Address> list = new ArrayList<Address>();
        if (addresses == null) {
            return new Address[0];
        }
        for (String entry : addresses.split("[;,]")) {
            String text = entry.trim();
            if (text.isEmpty()) {
                continue;
            }
            String number = text.replaceAll("[- ]", "");
            if (number.matches("\\+?[0-9*#]+")) {
                text = number + "/TYPE=PLMN";
            }
            list.add(new Address(text));
        }
        return list.toArray(new Address[list.size()]);
    }

    public byte[] getTextBytes() {
        return textBytes.clone();
    }

    public int getCharset() {
        return charset;
    }
}
