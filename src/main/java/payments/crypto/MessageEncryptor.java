/*
 * Encrypts payment credentials and tokens under a key chosen from a signed key list. The
 * constructor parses the key XML and installs its keys in a static list shared by all instances.
 * It keeps that list only if verifyKeyList accepts the list signature against one of two bundled
 * certificates, and otherwise restores the previous list. encryptPayload picks a key by code,
 * builds a payload containing a salted, AES-GCM encrypted hash, and wraps it with RSA-OAEP, either
 * directly or as a compact JWE string.
 */
package payments.crypto;

import in.org.npci.commonlibrary.Data;
import in.org.npci.commonlibrary.Message;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import remote.Base64Codec;
import remote.SimSelectionScreenFactory;

public class MessageEncryptor {
    /**
     * Set by encryptPayload and read by rsaEncrypt, so the two must run in that order. Concurrent
     * encryptPayload calls on one instance share this value.
     */
    private String selectedKeyValue = "";
    /**
     * Static, so constructing a new MessageEncryptor changes the keys seen by every existing
     * instance.
     */
    private static List<KeyEntry> keyEntries;
    private KeyParser keyParser;
    private String environment;
    private CipherHelper cryptoHelper;

    /**
     * An environment of "ERUPEE" selects the ERUPEE certificates, and any other value selects the
     * other pair.
     */
    public MessageEncryptor(String keyXML, String environment)
            throws CryptoException {
        try {
            cryptoHelper = new CipherHelper();
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            SimSelectionScreenFactory.logError("commonLibrary", e);
            throw new CryptoException(ErrorCode.UNKNOWN_ERROR);
        }

        try {
            this.environment = environment;

            keyParser = new KeyParser(keyXML);

            // The new list is installed before verification because verifyKeyList reads the static
            // field. A parse failure throws before this point and leaves the list untouched.
            List<KeyEntry> previousEntries = MessageEncryptor.keyEntries;
            MessageEncryptor.keyEntries = keyParser.getKeys();

            Boolean trusted = verifyKeyList();
            if (!trusted) {
                MessageEncryptor.keyEntries = previousEntries;
                throw new CryptoException(ErrorCode.KEYS_NOT_VALID);
            }

        } catch (CryptoException e) {
            SimSelectionScreenFactory.logError("commonLibrary", e);
            throw e;
        } catch (Exception e) {
            SimSelectionScreenFactory.logError("commonLibrary", e);
            throw new CryptoException(ErrorCode.UNKNOWN_ERROR);
        }
    }

    /**
     * hashWithSalt decodes the encoded IV back, so the salt is the raw 16 IV bytes. The same IV is
     * also used for the GCM step. A 64-digit hex value gives a 32-byte AES-256 key, and the
     * 32-byte hash becomes 48 bytes with its tag. Any failure, such as a value of invalid length,
     * becomes UNKNOWN_ERROR.
     */
    private String buildPayload(
            String encMpin, String uuid, String name, String value)
            throws CryptoException {
        StringBuilder payloadStringBuilder = new StringBuilder(500);
        try {
            // Generate Iv from SDK
            byte[] iv = cryptoHelper.generateIv();
            String encodedIv = Base64Codec.encode(iv, 2);


            // Hash the name, salted with the encoded IV
            byte[] hashedName = cryptoHelper.hashWithSalt(name, encodedIv);

            // Convert the value from hex to binary AES key
            byte[] valueAesKey = cryptoHelper.hexToBytes(value);

            //  Encrypt the hash using the AES Key
            byte[] hashAesGCMEncrypted = cryptoHelper.aesGcmEncrypt(hashedName, valueAesKey, iv);

            String encodedHashAesGCM = Base64Codec.encode(hashAesGCMEncrypted, 2);

            // Build the payload - uuid|encMpin|encrypted hash|encodedIv
            payloadStringBuilder.append(uuid).append("|");
            payloadStringBuilder.append(encMpin).append("|");
            payloadStringBuilder.append(encodedHashAesGCM).append("|");
            payloadStringBuilder.append(encodedIv);

        } catch (Exception e) {
            SimSelectionScreenFactory.logError("commonLibrary", e);
            throw new CryptoException(ErrorCode.UNKNOWN_ERROR);
        }

        return payloadStringBuilder.toString();
    }

    /**
     * key is Base64 text of an X.509-encoded RSA public key, and malformed input throws
     * InvalidKeySpecException.
     */
    private PublicKey decodePublicKey(String key)
            throws UnsupportedEncodingException, NoSuchAlgorithmException,
            InvalidKeySpecException {
        // Read in the key into a String
        byte[] keyBytes = Base64Codec.decode(key.getBytes("utf-8"), 2);

        // Convert it to Public Key
        X509EncodedKeySpec publicSpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");

        return keyFactory.generatePublic(publicSpec);
    }

    /**
     * keyIdentifier is compared with each entry's key code, not its identifier. An empty string
     * throws KEY_CODE_EMPTY. A null passes that check but matches no non-null code, which gives
     * KEY_CODE_INVALID.
     */
    public Message encryptPayload(String keyIdentifier, String encMpin, String uuid,
                                  String name, String value, Boolean isJWE) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, CryptoException {
        Data data;

        if (keyIdentifier != null && keyIdentifier.isEmpty()) {
            throw new CryptoException(ErrorCode.KEY_CODE_EMPTY);
        }

        List<KeyEntry> keyEntries = new ArrayList<>();
        for (KeyEntry key : MessageEncryptor.keyEntries) {
            if (key.getKeyCode().equals(keyIdentifier)) {
                keyEntries.add(key);
            }
        }

        if (keyEntries.size() == 0) {
            throw new CryptoException(ErrorCode.KEY_CODE_INVALID);
        }

        // Select a random keyInfo
        KeyEntry keyInfo = keyEntries.get(new SecureRandom().nextInt(keyEntries.size()));
        // When several entries share the code, one is picked uniformly, so three matches give
        // index 0, 1 or 2. Its value must be stored before rsaEncrypt runs below.
        selectedKeyValue = keyInfo.getKeyValue();

        /*
        Build the payload - uuid|encMpin|encrypted hash|encodedIv
         */
        String payload = buildPayload(encMpin, uuid, name, value);

        // A null isJWE throws NullPointerException on unboxing.
        if (isJWE) {

            /*
             Steps to build JWE
             1. Generate 256 bit AES key
             2. Encrypt the payload using AES key
             3. Encrypt the AES key using RSA public key
             4. Convert it to Compact JWE
             */
            SecretKey aesKey = cryptoHelper.generateAesKey();
            // A fresh 32-byte key and 16-byte IV are made on each call. This IV is separate from
            // the one inside the payload.
            byte[] encodedKey = aesKey.getEncoded();
            byte[] iv = cryptoHelper.generateIv();
            String encodedIv = Base64Codec.encode(iv, 2);

            byte[] encryptedPayload = cryptoHelper.aesGcmEncrypt(payload.getBytes(), encodedKey, iv);


            // RSA encrypts the flag-0 Base64 text of the AES key rather than the raw key bytes, so
            // the receiver must decode that text after unwrapping. If rsaEncrypt fails it returns
            // null, which is reported as UNKNOWN_ERROR.
            byte[] wrappedKey = rsaEncrypt(Base64Codec.encode(encodedKey, 0));
            if (wrappedKey == null) {
                throw new CryptoException(ErrorCode.UNKNOWN_ERROR);
            }
            String h1 = Base64Codec.encode(wrappedKey, 2);

            // Fixed pre-encoded header segment, ending in the dot that separates it from the
            // wrapped key.
            String keyJSON = "eyJhbGciOiJSU0EtT0FFUCIsImVuYyI6IkEyNTZHQ00ifQ.";

            // The dot-joined segments are header, wrapped key, IV, and ciphertext with its GCM
            // tag.
            payload = Base64Codec.wrapCompact(keyJSON + h1 + "." +
                    encodedIv + "." + Base64Codec.encode(encryptedPayload, 2));

        } else {
            // Without JWE, the payload string must fit in one RSA-OAEP block: with SHA-256 that is
            // the modulus length minus 66 bytes, or 190 bytes for a 2048-bit key. A longer payload
            // makes rsaEncrypt return null.
            byte[] rsaEncrypted = rsaEncrypt(payload);
            if (rsaEncrypted == null) {
                throw new CryptoException(ErrorCode.UNKNOWN_ERROR);
            }
            payload = Base64Codec.encode(rsaEncrypted, 2);
        }


        //Encode Data block
        data = new Data(keyInfo.getKeyIdentifier(), keyInfo.getKeyCode(), payload);


        return new Message("", "", data);
    }

    /**
     * Concatenates every key value in list order, with no separator, and checks the signature over
     * that string. A primary certificate within its validity period is tried first. If its check
     * fails, the secondary is tried without a validity check. If the primary is not valid, the
     * secondary must be valid. Any exception, including a certificate that fails to load, returns
     * false. Certificates are loaded here rather than taken from CertificateStore.
     */
    public Boolean verifyKeyList() {
        // Read the Signature
        String signatureValue = keyParser.getKeyListSignatureValue();

        String keys = "";
        for (KeyEntry keyEntry : keyEntries
        ) {
            String s = keyEntry.getKeyValue();
            keys += s;
        }

        String primaryCert = null;
        String secondaryCert = null;

        // These are the same encoded resource names that CertificateStore uses for each
        // environment.
        if (environment.equals("ERUPEE")) {
            primaryCert = "cHJpbWFyeS1lcnVwZWUuY3J0";
            secondaryCert = "c2Vjb25kYXJ5LWVydXBlZS5jcnQ=";
        } else {
            primaryCert = "cHJpbWFyeS11cGkuY3J0";
            secondaryCert = "c2Vjb25kYXJ5LXVwaS5jcnQ=";
        }
        try {
            byte[] data = Base64Codec.decode(primaryCert, 2);
            String cert = new String(data);
            X509Certificate primaryCertificate = CertificateLoader.loadCertificate(cert);
            if (cryptoHelper.isCertificateValid(primaryCertificate)) {
                if (cryptoHelper.verifySignature(keys, signatureValue, primaryCertificate.getPublicKey())) {
                    return true;
                } else {
                    data = Base64Codec.decode(secondaryCert, 2);
                    cert = new String(data);
                    X509Certificate secondaryCertificate = CertificateLoader.loadCertificate(cert);
                    return cryptoHelper.verifySignature(keys, signatureValue, secondaryCertificate.getPublicKey());
                }
            } else {
                data = Base64Codec.decode(secondaryCert, 2);
                cert = new String(data);
                X509Certificate secondaryCertificate = CertificateLoader.loadCertificate(cert);
                if (cryptoHelper.isCertificateValid(secondaryCertificate)) {
                    return cryptoHelper.verifySignature(keys, signatureValue, secondaryCertificate.getPublicKey());
                } else {
                    return false;
                }
            }

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns encHash|encToken|encKey|iv, or an empty string if any step throws, since nothing is
     * appended until every part is computed. The token is hashed with the IV as salt and AES-GCM
     * encrypted under the hex-decoded encodedUDKey. The plain token is also encrypted under a
     * fresh AES key with the same IV, and that key is RSA-encrypted with the public key from
     * CertificateStore.
     */
    public String encryptToken(String plainTextToken, String encodedUDKey) {

        StringBuilder sbEncToken = new StringBuilder();

        try {
            // Generate Iv from SDK
            byte[] iv = cryptoHelper.generateIv();
            // Encode the IV
            String encodedIv = Base64Codec.encode(iv, 2);
            // Hash the token
            byte[] baHashedToken = cryptoHelper.hashWithSalt(plainTextToken, encodedIv);
            // Convert the UDKey from hex string to byte array
            byte[] baToken = cryptoHelper.hexToBytes(encodedUDKey);
            // AES-GCM encrypt the hashed token using binary token as AES-GCM key
            byte[] baEncToken = cryptoHelper.aesGcmEncrypt(baHashedToken,
                    baToken, iv);
            // Encode the encrypted token obtained above
            String strEncToken = Base64Codec.encode(baEncToken, 2);

            // generate AES key randomly
            SecretKey secKey = cryptoHelper.generateAesKey();

            // First encrypt token
            byte[] baPayload = plainTextToken.getBytes();
            // AES-GCM encrypt the payload using above AES key
            byte[] baEncPayload = cryptoHelper.aesGcmEncrypt(baPayload,
                    secKey.getEncoded(), iv);
            // Encode the encrypted payload
            String strEncToken2 = Base64Codec.encode(baEncPayload, 2);

            // The RSA input is the Base64 text of the key, not its raw bytes, as in the JWE branch
            // of encryptPayload.
            String strAesKey = Base64Codec.encode(secKey.getEncoded(), 2);

            // Get the public key of the environment's certificate and encrypt the AES key with it
            PublicKey pkey = CertificateStore.getPublicKey(environment);
            String strEncKey = cryptoHelper.rsaEncryptToHex(strAesKey, pkey);

            // First part of payload
            sbEncToken.append(strEncToken).append("|");
            // Second part of payload
            sbEncToken.append(strEncToken2).append("|");
            // Third part of payload
            sbEncToken.append(strEncKey).append("|");
            // Fourth part of payload
            sbEncToken.append(encodedIv);

        } catch (Exception e) {
            SimSelectionScreenFactory.logError("commonLibrary", e);
        }

        return sbEncToken.toString();
    }

    /**
     * Decrypts base64CipherText with AES-GCM, using the hex-decoded key and the decoded nonce as
     * IV. The result must equal SHA-256 of the nonce bytes followed by the UTF-8 uuid, compared as
     * Base64 text ignoring case. A mismatch throws TRUST_NOT_VALID, while a tag failure from a
     * wrong key or altered text becomes UNKNOWN_ERROR.
     */
    public void verifyTrust(String base64CipherText, String uuid, String key,
                            String nonce) throws CryptoException {
        try {
            CipherHelper aesCrytoHelper = new CipherHelper();

            // convert the nonce from base64 string to byte array
            byte[] baNonce = Base64Codec.decode(nonce, 2);
            // hash the uuid salted with the nonce and encode it
            String nonceIn = Base64Codec.encode(aesCrytoHelper.hashWithSalt(uuid, nonce), 2);
            // convert the key from hex to binary
            byte[] baKey = aesCrytoHelper.hexToBytes(key);
            // decode the cipher text
            byte[] baCipher = Base64Codec.decode(base64CipherText, 2);
            // AES-GCM decrypt the cipher text
            byte[] baPlain = aesCrytoHelper.aesGcmDecrypt(baCipher, baKey,
                    baNonce);
            // encode the plain text
            String base64PlainText = Base64Codec.encode(baPlain, 2);

            if (base64PlainText != null
                    && !base64PlainText.equalsIgnoreCase(nonceIn)) {
                throw new CryptoException(ErrorCode.TRUST_NOT_VALID);
            }

        } catch (InvalidKeyException | NoSuchAlgorithmException
                | NoSuchPaddingException | IllegalBlockSizeException
                | BadPaddingException | UnsupportedEncodingException
                | InvalidAlgorithmParameterException e) {
            SimSelectionScreenFactory.logError("commonLibrary", e);
            throw new CryptoException(ErrorCode.UNKNOWN_ERROR);
        } catch (CryptoException e) {
            SimSelectionScreenFactory.logError("commonLibrary", e);
            throw e;
        } catch (Exception e) {
            SimSelectionScreenFactory.logError("commonLibrary", e);
            throw new CryptoException(ErrorCode.UNKNOWN_ERROR);
        }
    }


    /**
     * Encrypts the platform-default charset bytes of message with RSA-OAEP SHA-256, under the key
     * chosen by the latest encryptPayload. Errors, including a key value that does not decode, are
     * logged and null is returned.
     */
    public byte[] rsaEncrypt(String message) {
        byte[] messgeBytes = message.getBytes();
        byte[] rsaEncryptedBytes = null;
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPwithSHA-256andMGF1Padding");
            PublicKey key = decodePublicKey(selectedKeyValue);

            rsa.init(Cipher.ENCRYPT_MODE,
                    key, new OAEPParameterSpec(
                            "SHA-256", "MGF1", MGF1ParameterSpec.SHA256,
                            PSource.PSpecified.DEFAULT));

            rsaEncryptedBytes = rsa.doFinal(messgeBytes);

        } catch (Exception e) {
            SimSelectionScreenFactory.logError("commonLibrary", e);
        }

        return rsaEncryptedBytes;
    }
}
