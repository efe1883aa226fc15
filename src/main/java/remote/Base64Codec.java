package remote;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 as the crypto library writes it; the flags are android.util.Base64's.
 */
public final class Base64Codec {

    private Base64Codec() {
    }

    public static String encode(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }

    public static byte[] decode(String data, int flags) {
        return Base64.decode(data, flags);
    }

    public static byte[] decode(byte[] data, int flags) {
        return Base64.decode(data, flags);
    }

    /**
     * A compact serialization carried as one Base64 string without line breaks.
     */
    public static String wrapCompact(String compact) {
        // The text is encoded as UTF-8 bytes with NO_WRAP, so the result has no line breaks and
        // stays a single token.
        return encode(compact.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
