/*
 * Holds two AES/CBC/PKCS5Padding ciphers built from the same key and IV, one in encrypt mode and
 * one in decrypt mode. Each call runs doFinal on its cipher, so it handles one whole message, and
 * any failure comes back as null.
 */
package ib.mn.network.util;

import app.log.Logger;
import app.network.constant.NetworkConstants;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    protected Cipher encryptCipher = null;
    protected Cipher decryptCipher = null;

    /**
     * The key must be 16, 24 or 32 bytes and the IV 16 bytes, or init throws to the caller. A
     * missing algorithm or padding is only logged, which leaves both ciphers null.
     */
    public AesCipher(byte[] key, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException {
        try {
            encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            SecretKeySpec sKey = new SecretKeySpec(key, "AES");
            IvParameterSpec sIv = new IvParameterSpec(iv);
            encryptCipher.init(Cipher.ENCRYPT_MODE, sKey, sIv);
            decryptCipher.init(Cipher.DECRYPT_MODE, sKey, sIv);
        } catch (NoSuchAlgorithmException e) {
            if(NetworkConstants.debugLogging) Logger.logThrowable(e);
        } catch (NoSuchPaddingException e) {
            if(NetworkConstants.debugLogging) Logger.logThrowable(e);
        }
    }

    /**
     * Gives null if encryption fails, including when the constructor left the cipher null.
     */
    public byte[] encrypt(byte[] bytes) {
        try {
            return encryptCipher.doFinal(bytes);
        } catch (Exception e) {
            if(NetworkConstants.debugLogging) Logger.logThrowable(e);
            return null;
        }
    }

    /**
     * Input that is not a multiple of 16 bytes, or that has bad padding, gives null.
     */
    public byte[] decrypt(byte[] bytes) {
        try {
            return decryptCipher.doFinal(bytes);
        } catch (Exception e) {
            if(NetworkConstants.debugLogging) Logger.logThrowable(e);
            return null;
        }
    }
}
