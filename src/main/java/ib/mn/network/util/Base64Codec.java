/*
 * Converts between byte arrays and standard Base64 text using the A-Z, a-z, 0-9, '+' and '/'
 * alphabet with '=' padding. A static block fills a 64-entry encode table and a 128-entry reverse
 * table before either method runs. encode packs each three bytes into four characters and pads a
 * final one or two bytes. decode first strips spaces, tabs and line breaks, then checks length,
 * characters and padding, returning null where a check fails.
 */
package ib.mn.network.util;

public final class Base64Codec {

    /**
     * Maps an ASCII code to its 6-bit value, or to -1 for characters outside the alphabet,
     * including '='.
     */
    private static final byte[] decodeTable = new byte[128];

    private static final char[] encodeTable = new char[64];

    static {

        int i;

        for (i = 0; i < 128; i++)
            decodeTable[i] = -1;

        for (i = 'Z'; i >= 'A'; i--)
            decodeTable[i] = (byte) (i - 'A');

        for (i = 'z'; i >= 'a'; i--)
            decodeTable[i] = (byte) (i - 'a' + 26);

        for (i = '9'; i >= '0'; i--)
            decodeTable[i] = (byte) (i - '0' + 52);

        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        for (i = 0; i <= 25; i++)
            encodeTable[i] = (char) ('A' + i);

        int j;
        for (i = 26, j = 0; i <= 51; i++, j++)
            encodeTable[i] = (char) ('a' + j);

        for (i = 52, j = 0; i <= 61; i++, j++)
            encodeTable[i] = (char) ('0' + j);

        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    protected static boolean isWhitespace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    protected static boolean isPadding(char c) {
        return c == '=';
    }

    protected static boolean isBase64Char(char c) {
        // The c < 128 test keeps non-ASCII characters from indexing past the table.
        return (c < 128) && (decodeTable[c] != -1);
    }

    /**
     * Output has four characters for each started group of three bytes, so 4 bytes give 8
     * characters. Null input gives null, and an empty array gives an empty string.
     */
    public static String encode(byte[] array) {

        if (array == null)
            return null;

        int bits = array.length * 8;
        if (bits == 0) {
            return "";
        }

        int remainder = bits % 24;
        int numberTriplets = bits / 24;
        char encodedChars[] = new char[((remainder != 0) ? (numberTriplets + 1) : numberTriplets) * 4];

        int dataIndex = 0;
        int encodedIndex = 0;

        for (int i = 0; i < numberTriplets; i++) {
            byte num1 = array[dataIndex++];
            byte num2 = array[dataIndex++];
            byte num3 = array[dataIndex++];

            // These are the bits that spill into the next 6-bit group: the low 2 bits of num1 and
            // the low 4 bits of num2.
            byte low2 = (byte) (num2 & 0xf);
            byte low1 = (byte) (num1 & 0x3);

            // sign-safe right shifts of the three input bytes
            byte b_0 = ((num1 & 0x80) == 0) ? (byte) (num1 >> 2) : (byte) ((num1 >> 2) ^ 0xc0);
            byte b_1 = ((num2 & 0x80) == 0) ? (byte) (num2 >> 4) : (byte) ((num2 >> 4) ^ 0xf0);
            byte b_2 = ((num3 & 0x80) == 0) ? (byte) (num3 >> 6) : (byte) ((num3 >> 6) ^ 0xfc);

            // With num1 = (byte) 0xFF, num1 >> 2 is still -1 because >> sign-extends, and the XOR
            // with 0xc0 clears the two copied top bits to give 0x3F. Every index therefore lands
            // in 0 to 63.
            encodedChars[encodedIndex++] = encodeTable[b_0];
            encodedChars[encodedIndex++] = encodeTable[b_1 | (low1 << 4)];
            encodedChars[encodedIndex++] = encodeTable[b_2 | (low2 << 2)];
            encodedChars[encodedIndex++] = encodeTable[num3 & 0x3f];
        }

        // One leftover byte yields two characters and '=='. Its low 2 bits, shifted left by 4,
        // form the second index.
        if (remainder == 8) {
            byte B1 = array[array.length - 1];
            byte ByteHigh = (byte) (B1 & 0x3);

            B1 = ((B1 & 0x80) == 0) ? (byte) (B1 >> 2) : (byte) ((B1 >> 2) ^ 0xc0);

            encodedChars[encodedIndex++] = encodeTable[B1];
            encodedChars[encodedIndex++] = encodeTable[ByteHigh << 4];
            encodedChars[encodedIndex++] = '=';
            encodedChars[encodedIndex++] = '=';
        } else if (remainder == 16) {
            // Two leftover bytes yield three characters and '='. For "Ma" (0x4D, 0x61) the indices
            // are 19, then 1<<4 | 6 = 22, then 1<<2 = 4, giving "TWE=".
            byte B1 = array[array.length - 2];
            byte B2 = array[array.length - 1];
            byte ByteMiddle = (byte) (B2 & 0xf);
            byte B0 = (byte) (B1 & 0x3);

            B2 = ((B2 & 0x80) == 0) ? (byte) (B2 >> 4) : (byte) ((B2 >> 4) ^ 0xf0);
            B1 = ((B1 & 0x80) == 0) ? (byte) (B1 >> 2) : (byte) ((B1 >> 2) ^ 0xc0);

            encodedChars[encodedIndex++] = encodeTable[B1];
            encodedChars[encodedIndex++] = encodeTable[B2 | (B0 << 4)];
            encodedChars[encodedIndex++] = encodeTable[ByteMiddle << 2];
            encodedChars[encodedIndex++] = '=';
        }

        return new String(encodedChars);
    }

    /**
     * After whitespace removal the text must be whole groups of four. Every group except the last
     * must hold only alphabet characters, and only the last group may end in one or two '='.
     */
    public static byte[] decode(String encoded) {

        if (encoded == null)
            return null;

        char[] base64Data = encoded.toCharArray();

        int len = removeWhitespace(base64Data);

        if (len % 4 != 0) {
            return null;
        }

        int numberQuadruple = (len / 4);

        if (numberQuadruple == 0)
            return new byte[0];

        byte decodedData[];
        byte b_0 = 0, b_1 = 0, b_2 = 0, b_3 = 0;
        char d0, d1, d2, d3;

        int i = 0, encodedIndex = 0, dataIndex = 0;
        // Sized for three bytes per group, and shortened later if the last group is padded.
        decodedData = new byte[(numberQuadruple) * 3];
        for (; i < numberQuadruple - 1; i++) {
            if (!isBase64Char(d0 = base64Data[dataIndex++]) || !isBase64Char(d1 = base64Data[dataIndex++])
                    || !isBase64Char(d2 = base64Data[dataIndex++]) || !isBase64Char(d3 = base64Data[dataIndex++]))
                return null;

            b_0 = decodeTable[d0];
            b_1 = decodeTable[d1];
            b_2 = decodeTable[d2];
            b_3 = decodeTable[d3];

            decodedData[encodedIndex++] = (byte) ((b_0 << 2) | (b_1 >> 4));
            decodedData[encodedIndex++] = (byte) (((b_1 & 0xf) << 4) | ((b_2 >> 2) & 0xf));
            decodedData[encodedIndex++] = (byte) ((b_2 << 6) | b_3);
        }

        // The last group is handled on its own because its third and fourth characters may be
        // padding.
        if (!isBase64Char(d0 = base64Data[dataIndex++]) || !isBase64Char(d1 = base64Data[dataIndex++]))
            return null;

        b_0 = decodeTable[d0];
        b_1 = decodeTable[d1];

        d2 = base64Data[dataIndex++];
        d3 = base64Data[dataIndex++];
        if (!isBase64Char(d2) || !isBase64Char(d3)) {
            if (isPadding(d2) && isPadding(d3)) {
                // With "==" only 8 bits are real, so the low 4 bits of the second character must
                // be zero. For example, "TQ==" gives (19<<2) | (16>>4) = 0x4D.
                if ((b_1 & 0xf) != 0)
                    return null;
                byte[] lastData = new byte[decodedData.length - 2];

                System.arraycopy(decodedData, 0, lastData, 0, decodedData.length - 2);
                lastData[encodedIndex] = (byte) ((b_0 << 2) | (b_1 >> 4));

                return lastData;

            } else if (!isPadding(d2) && isPadding(d3)) {
                b_2 = decodeTable[d2];
                // With a single '=' the low 2 bits of the third character must be zero, and two
                // bytes are kept.
                if ((b_2 & 0x3) != 0)
                    return null;

                byte[] lastData = new byte[decodedData.length - 1];

                System.arraycopy(decodedData, 0, lastData, 0, decodedData.length - 1);
                lastData[encodedIndex++] = (byte) ((b_0 << 2) | (b_1 >> 4));
                lastData[encodedIndex] = (byte) (((b_1 & 0xf) << 4) | ((b_2 >> 2) & 0xf));

                return lastData;
            } else {
                // A '=' followed by a non-padding character returns null.
                return null;
            }
        }

        b_2 = decodeTable[d2];
        b_3 = decodeTable[d3];
        decodedData[encodedIndex++] = (byte) ((b_0 << 2) | (b_1 >> 4));
        decodedData[encodedIndex++] = (byte) (((b_1 & 0xf) << 4) | ((b_2 >> 2) & 0xf));
        decodedData[encodedIndex++] = (byte) ((b_2 << 6) | b_3);

        return decodedData;
    }

    /**
     * Moves the non-whitespace characters to the front of the array in place and returns their
     * count. Characters past that count are left over, and the caller ignores them.
     */
    protected static int removeWhitespace(char[] data) {
        if (data == null)
            return 0;

        int newSize = 0;
        int len = data.length;

        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i]))
                data[newSize++] = data[i];
        }
        return newSize;
    }
}
