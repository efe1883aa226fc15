/*
 * Hashes a string's UTF-8 bytes with SHA-256 and returns the digest as 64 lowercase hex
 * characters. If the algorithm or charset is unavailable, the exception is logged and an empty
 * string comes back instead of an exception being thrown.
 */
package app.tokens;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.elnenor.token.utils.AppLogger;

public class HashUtils {
    /**
     * The private constructor leaves the static methods as the only entry point.
     */
    private HashUtils() {};
    private static String toHex(byte[] hash) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            // Adding 0x100 forces three hex digits, and substring(1) keeps the last two with any
            // leading zero: byte 0x0a gives 10 + 256 = 266, which is "10a", then "0a".
            hexString.append(Integer.toString((hash[i]&0xff) + 0x100, 16).substring(1));
        }
        return hexString.toString();
    }
    /**
     *
     * @param message , the text to be hashed
     * @return hashed text
     */
    public static String sha256Hex(String message) {
        return digest2(message,"SHA-256");
    }

    private static String digest2(String message, String algo)  {
        // Stays empty when either exception is caught, so callers receive "" on failure.
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance(algo);
            byte[] hashBytes = md.digest(message.getBytes("UTF-8"));
            result  = toHex(hashBytes);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException ex) {
            AppLogger.getInstance().logException(ex);
        }
        return result;
    }
}
