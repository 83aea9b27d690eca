/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the 16-byte digest as hex.
 */
package com.zenlenix.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * @return 32 位小写十六进制的 MD5
     */
    public static String stringMD5(String input) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0 to 255, so %02x always yields two
                // digits; byte -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 provider is rethrown unchecked, so callers need not declare it.
            throw new IllegalStateException(e);
        }
    }
}
