/*
 * Computes MD5 digests of UTF-8 text, as raw bytes or as a hex string. dw hex-encodes dv, which
 * hashes dt's UTF-8 bytes through s, and each digest uses a new MessageDigest from Cg.
 */
package com.parse.a.b;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.binary.StringUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class a {

    private static byte[] dt(String str) {
        return StringUtils.getBytesUtf8(str);
    }

    static MessageDigest du(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked with only the original message.
            throw new RuntimeException(e.getMessage());
        }
    }

    private static MessageDigest Cg() {
        return du("MD5");
    }

    // MD5 digest
    public static byte[] s(byte[] bytes) {
        return Cg().digest(bytes);
    }

    public static byte[] dv(String string) {
        return s(dt(string));
    }

    public static String dw(String str) {
        // An MD5 digest is 16 bytes, so this is 32 lowercase hex characters.
        return Hex.encodeHexString(dv(str));
    }
}
