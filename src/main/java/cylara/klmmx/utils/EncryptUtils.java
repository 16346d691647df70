/*
 * Turns a string into its MD5 digest written as fixed-width lowercase hex.
 */
package cylara.klmmx.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {

    /**
     * Lowercase hex MD5 of the string's bytes, 32 digits; null if MD5 is unavailable.
     */
    public static String md5(String str) {
        try {
            // getBytes() uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes());
            // BigInteger(1, …) reads the digest as positive, and %032x pads with zeros, so a
            // digest starting with byte 0x0a still keeps its leading "0".
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
