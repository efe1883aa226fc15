package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.elnenor.token.network.NetworkConstants;

/**
 * The request envelope's protection: the request JSON sealed with AES-GCM under the SHA-256 of a key text,
 * as Base64(IV | cipher text and tag), and keyed SHA-256 codes that let the server check a request.
 */
public class CryptoHelper {

    /**
     * 12 bytes is the standard GCM IV size. A reader must take the first 12 decoded bytes back as
     * the IV.
     */
    private static final int IV_LENGTH = 12;

    public String encrypt(String plainText, String key) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh IV is drawn for each call, because reusing one under the same key breaks GCM.
        new SecureRandom().nextBytes(iv);
        // SHA-256 turns any key text into a 32-byte AES-256 key.
        byte[] secret = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret, "AES"), new GCMParameterSpec(128, iv));
        // The tag is 128 bits, so the output is 12 + plaintext + 16 bytes. For example, 10 bytes
        // of JSON give 38 bytes, which is 52 Base64 characters.
        byte[] sealed = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[IV_LENGTH + sealed.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * The request's signature: a code over its reference number and its JSON under the encryption key.
     */
    public String sign(String json, String pspRefNo) throws Exception {
        // The order is pspRefNo, then |, then the JSON; changing the order changes the code.
        return generateControlCode(pspRefNo + "|" + json, NetworkConstants.responseKey);
    }

    public static String generateControlCode(String message, String key) throws Exception {
        // This is plain SHA-256 over key|message, so the server must join the parts with the same
        // separator to match.
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest((key + "|" + message).getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(digest, Base64.NO_WRAP);
    }
}
