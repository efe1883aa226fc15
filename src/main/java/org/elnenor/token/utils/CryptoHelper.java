package org.elnenor.token.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the trust hashes that the app hands to the CL service: AES-CBC under the CL token's key.
 */
public class CryptoHelper {

    private static CryptoHelper instance;

    private CryptoHelper() {
    }

    public static synchronized CryptoHelper getInstance() {
        if (instance == null) {
            instance = new CryptoHelper();
        }
        return instance;
    }

    /**
     * key must be 16, 24 or 32 bytes and iv 16 bytes. PKCS5 padding rounds the output up to the
     * next 16 bytes, so a 32-byte hash seals to 48.
     */
    public byte[] encrypt(byte[] data, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }
}
