package app.upi.remote;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import payments.crypto.CertificateStore;

/**
 * The PIN component's cryptography: digests, AES-GCM sealing, the wallet's signing key in the device key store,
 * and the checks of what the server hands the wallet.
 */
public class CryptoHelper {

    private static final int IV_LENGTH = 12;

    public byte[] digest(String text) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Base64 of IV | AES-GCM(text) under the Base64 AES key. */
    public String encrypt(String text, String base64Key) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.decode(base64Key, Base64.NO_WRAP), "AES"),
                new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
        System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public SecretKey generateAesKey() throws NoSuchAlgorithmException {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        return generator.generateKey();
    }

    /**
     * Makes the wallet's RSA signing key in the device key store under the alias (anew when renew is set, or when
     * there is none) and returns its public key, Base64.
     */
    public String generateKey(String alias, Boolean renew) throws KeyStoreException, CertificateException,
            IOException, NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        if (renew || !keyStore.containsAlias(alias)) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
            generator.initialize(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN)
                    .setKeySize(2048).setDigests(KeyProperties.DIGEST_SHA512)
                    .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PSS).build());
            generator.generateKeyPair();
        }
        return Base64.encodeToString(keyStore.getCertificate(alias).getPublicKey().getEncoded(), Base64.NO_WRAP);
    }

    /** The alias signed with its own key from the device key store, Base64. */
    public String sign(String alias) throws KeyStoreException, CertificateException, IOException,
            NoSuchAlgorithmException, InvalidKeyException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        try {
            Signature signature = Signature.getInstance("SHA512withRSA/PSS");
            signature.initSign((PrivateKey) keyStore.getKey(alias, null));
            signature.update(alias.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (SignatureException | UnrecoverableKeyException e) {
            throw new InvalidKeyException(e);
        }
    }

    public static X509Certificate parseCertificate(String base64Certificate) throws CertificateException {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.decode(base64Certificate, Base64.NO_WRAP)));
    }

    /**
     * The server's risk parameters hold for this wallet when they name it and their signature over
     * riskRules | walletId verifies with the server certificate they carry, which must be in its validity and hold
     * the key of the server certificate installed on the device.
     */
    public boolean verifyServerParams(JSONObject params, String walletId) throws JSONException {
        try {
            if (!walletId.equals(params.getString("walletId"))) {
                return false;
            }
            X509Certificate certificate = parseCertificate(params.getString("certificate"));
            certificate.checkValidity();
            if (!certificate.getPublicKey().equals(CertificateStore.getPublicKey("ERUPEE"))) {
                return false;
            }
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(certificate.getPublicKey());
            signature.update((params.getString("riskRules") + "|" + walletId).getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(params.getString("signature"), Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            return false;
        }
    }
}
