/*
 * Low-level byte helpers with no shared state: sha256 hashes a string's UTF-8 bytes into a 32-byte
 * digest, encryptAesGcm runs AES in GCM mode over a byte array with a caller key, and hexToBytes
 * turns hex text into raw bytes. The key must be 16, 24 or 32 bytes long, or cipher initialisation
 * throws.
 */
package app.tokens;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {
    public byte[] sha256(String text) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(text.getBytes("UTF-8"));
        return md.digest();
    }

    public byte[] encryptAesGcm(byte[] plaintext, byte[] key) throws Exception {
        SecretKeySpec skey = new SecretKeySpec(key, "AES");

        // Assuming no AAD & zero-filled IV
        byte[] iv = new byte[16]; // 128-bit for GCM

        // A 128-bit tag length makes doFinal return the ciphertext followed by a 16-byte tag, so
        // the result is 16 bytes longer than the plaintext.
        GCMParameterSpec gcmSpecification = new GCMParameterSpec(128, iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, skey, gcmSpecification);

        return cipher.doFinal(plaintext);
    }

    public byte[] hexToBytes(String hex) {
        // Two characters make one byte, and the division rounds down, so an odd trailing character
        // is dropped: "0aF" gives the single byte 0x0a.
        int l = hex.length() / 2;
        byte[] data = new byte[l];
        for (int i = 0; i < l; i++) {
            // parseInt accepts either letter case and throws NumberFormatException on non-hex
            // characters; the byte cast turns "ff" (255) into -1.
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }
}
