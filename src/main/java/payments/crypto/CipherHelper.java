/*
 * Cryptographic helpers used by MessageEncryptor: RSA-PSS signature checks, certificate validity
 * checks, RSA-OAEP encryption, AES key and IV generation, hex decoding, salted SHA-256 hashing,
 * and AES-GCM encryption and decryption. Each method creates its own Cipher, Signature or digest
 * per call, so no result depends on an earlier call.
 */
package payments.crypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

import remote.Base64Codec;
import remote.SimSelectionScreenFactory;

public class CipherHelper {
    /**
     * AES GCM Cipher object instantiated
     */
    public Cipher gcmCipher = Cipher.getInstance("AES/GCM/NoPadding");
    // 256 bits AES key bytes
    public byte[] keyBytes = new byte[256 / 8];
    // Initialization vector bytes
    public byte[] ivBytes = new byte[128 / 8];

    /**
     * Declares these exceptions because the gcmCipher field initializer calls Cipher.getInstance,
     * which can throw them.
     */
    public CipherHelper() throws NoSuchAlgorithmException,
            NoSuchPaddingException {
    }

    /**
     * Checks signature (Base64-decoded with flag 2) over the UTF-8 bytes of key using SHA-512
     * RSA-PSS, and returns false when it does not match. Throws NoSuchAlgorithmException if the
     * provider lacks that algorithm name.
     */
    public Boolean verifySignature(String key, String signature,
                                   PublicKey publicKey) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        // RSA signature with PSS padding is used.
        byte[] keyBytes = key.getBytes("UTF8");
        byte[] signatureBytes = Base64Codec.decode(signature, 2);

        Signature sig = Signature.getInstance("SHA512withRSA/PSS");
        sig.initVerify(publicKey);
        sig.update(keyBytes);

        return sig.verify(signatureBytes);
    }

    /**
     * Any exception, whether an expired, not-yet-valid or null certificate, yields false instead
     * of propagating.
     */
    public Boolean isCertificateValid(X509Certificate cert) {
        try {
            cert.checkValidity();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The explicit OAEP spec pins MGF1 to SHA-256 as well as the digest. Encryption errors are
     * logged, not thrown, and the result goes through Base64Codec.encode with flag 2.
     */
    public String rsaEncryptToHex(String message, PublicKey pKey) {
        byte[] messgeBytes = message.getBytes();
        byte[] rsaEncryptedBytes = null;
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPwithSHA-256andMGF1Padding");

            rsa.init(Cipher.ENCRYPT_MODE,
                    pKey, new OAEPParameterSpec(
                            "SHA-256", "MGF1", MGF1ParameterSpec.SHA256,
                            PSource.PSpecified.DEFAULT));

            rsaEncryptedBytes = rsa.doFinal(messgeBytes);

        } catch (Exception e) {
            SimSelectionScreenFactory.logError("commonLibrary", e);
        }

        return Base64Codec.encode(rsaEncryptedBytes, 2);
    }

    /**
     * Returns a fresh 256-bit key, or null after logging if AES is unavailable.
     */
    public SecretKey generateAesKey() {
        KeyGenerator keyGenerator;
        SecretKey key = null;
        try {
            keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(256);
            key = keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException e) {
            SimSelectionScreenFactory.logError("commonLibrary", e);
        }

        return key;
    }

    /**
     * Turns each pair of hex digits into one byte, so "0aff" yields {0x0a, (byte)0xff = -1}. An
     * odd-length string drops its last digit, and a non-hex pair throws NumberFormatException.
     */
    public byte[] hexToBytes(String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
                    16).byteValue();
        return result;
    }

    /**
     * The digest is SHA-256 over the Base64-decoded nonce bytes followed by the UTF-8 bytes of
     * plainText, which always gives 32 bytes.
     */
    public byte[] hashWithSalt(String plainText, String nonce) throws UnsupportedEncodingException,
            NoSuchAlgorithmException {
        byte[] nonceB64Buffer = Base64Codec.decode(nonce, 2);

        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(nonceB64Buffer);
        byte[] bytes = md.digest(plainText.getBytes("UTF-8"));
        return bytes;
    }

    /**
     * A 128-bit tag is appended to the output, so a 32-byte input gives 48 bytes. key must be 16,
     * 24 or 32 bytes, or init throws InvalidKeyException.
     */
    public byte[] aesGcmEncrypt(byte[] plaintext, byte[] key, byte[] iv)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher encCipher = Cipher.getInstance("AES/GCM/NoPadding");
        encCipher.init(Cipher.ENCRYPT_MODE, keySpec,
                new GCMParameterSpec(128, iv));
        return encCipher.doFinal(plaintext);
    }

    /**
     * The length is the AES block size, 16 bytes, filled from SecureRandom.
     */
    public byte[] generateIv() throws NoSuchAlgorithmException,
            NoSuchPaddingException {
        SecureRandom random = new SecureRandom();
        byte[] iv = new byte[Cipher.getInstance("AES/GCM/NoPadding")
                .getBlockSize()];
        random.nextBytes(iv);
        return iv;
    }

    /**
     * Expects the tag at the end of text, as aesGcmEncrypt produces it. A wrong key or IV, or
     * altered data, fails tag verification with AEADBadTagException, a subclass of
     * BadPaddingException.
     */
    public byte[] aesGcmDecrypt(byte[] text, byte[] key, byte[] iv)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher encCipher = Cipher.getInstance("AES/GCM/NoPadding");
        encCipher.init(Cipher.DECRYPT_MODE, keySpec,
                new GCMParameterSpec(128, iv));
        return encCipher.doFinal(text);
    }
}
