/*
 * Maps integer charset codes to lowercase charset names. The two arrays below are paired by index,
 * and a static block copies them into lookup maps when the class is initialized. Lookups then go
 * through the code-to-name map.
 */
package net.ib.mms.common;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class CharsetCodes {
    private CharsetCodes() {
    }

    /**
     * Entry i pairs with charsetNames[i], so both arrays must keep the same length and order.
     */
    private static final int[] mibEnums = {
            0x00, // any charset ("*")
            0x03, // ANSI X3.4-1968 (us-ascii)
            0x04, // ISO-8859-1
            0x05, // ISO-8859-2
            0x06, // ISO-8859-3
            0x07, // ISO-8859-4
            0x08, // ISO-8859-5
            0x09, // ISO-8859-6
            0x0A, // ISO-8859-7
            0x0B, // ISO-8859-8
            0x0C, // ISO-8859-9
            0x11, // Shift_JIS
            0x6A, // UTF-8
            0x07EA, // Big5
            0x03E8, // UCS-2
            0x3F7, // UTF-16
            38, // EUC-KR
    };

    private static final String[] charsetNames = {
            "*",
            "us-ascii",
            "iso-8859-1",
            "iso-8859-2",
            "iso-8859-3",
            "iso-8859-4",
            "iso-8859-5",
            "iso-8859-6",
            "iso-8859-7",
            "iso-8859-8",
            "iso-8859-9",
            "shift_JIS",
            "utf-8",
            "big5",
            "iso-10646-ucs-2",
            "utf-16",
            "euc-kr"
    };

    private static final HashMap<Integer, String> nameByEnum = new HashMap<Integer, String>();
    private static final HashMap<String, Integer> enumByName = new HashMap<String, Integer>();

    static {
        // This check runs only when assertions are enabled; otherwise a longer code array fails in
        // the loop with ArrayIndexOutOfBoundsException, and extra names are silently ignored.
        assert (mibEnums.length == charsetNames.length);
        for (int i = 0, length = mibEnums.length; i <= length - 1; i++) {
            nameByEnum.put(mibEnums[i], charsetNames[i]);
            enumByName.put(charsetNames[i], mibEnums[i]);
        }
    }

    /**
     * An unknown code throws instead of returning null: 0x6A gives "utf-8", but 0x01 throws
     * UnsupportedEncodingException.
     */
    public static String getCharsetName(int mibEnum) throws UnsupportedEncodingException {
        String charsetName = nameByEnum.get(mibEnum);
        if (charsetName == null) {
            throw new UnsupportedEncodingException();
        }
        return charsetName;
    }
}
