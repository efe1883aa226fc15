/*
 * Tests MessageEncryptor against a key list that this test signs itself. setUp loads the signer
 * from a PKCS12 resource, keeps its Base64 public key and writes its certificate at the class-path
 * root under the file name MessageEncryptor reads; tearDown deletes that file after each test.
 * keyList signs one text with SHA512withRSA/PSS but lists a possibly different key value, so a
 * test can make the list's signature match or not match its key. Each test builds an encryptor
 * from such a list, then checks either the block it seals or the code of the CryptoException it
 * throws.
 */
package payments.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Security;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.org.npci.commonlibrary.Message;
import remote.Base64Codec;

/**
 * The key list of the CL service is trusted only when its signature verifies against the environment's
 * certificate; a PIN block is sealed to a listed key.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageEncryptorTest {

    /**
     * The signer's private key: keyList signs with it, and the first test decrypts the sealed
     * block with it.
     */
    private PrivateKey privateKey;
    /**
     * Base64 (no line wraps) of the signer's X.509-encoded public key; used both as the listed
     * keyValue and as the signed text.
     */
    private String publicKey;
    /**
     * Kept so tearDown can delete the certificate, so no later test finds one left behind.
     */
    private File certificateFile;

    @Before
    public void setUp() throws Exception {
        // The device's providers offer SHA512withRSA/PSS; on the JVM BouncyCastle does.
        Security.addProvider(new BouncyCastleProvider());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("/keys/signer.p12")) {
            store.load(in, "testpass".toCharArray());
        }
        privateKey = (PrivateKey) store.getKey("signer", "testpass".toCharArray());
        X509Certificate certificate = (X509Certificate) store.getCertificate("signer");
        publicKey = Base64.encodeToString(certificate.getPublicKey().getEncoded(), Base64.NO_WRAP);
        // The environment's certificate is a class-path resource; its name is the one MessageEncryptor reads.
        String name = new String(Base64Codec.decode("cHJpbWFyeS1lcnVwZWUuY3J0", 2), StandardCharsets.UTF_8);
        // The two getParentFile calls climb from keys/signer.p12 to the class-path root, so the
        // certificate written there is readable as a top-level resource.
        certificateFile = new File(getClass().getResource("/keys/signer.p12").toURI()).getParentFile().getParentFile()
                .toPath().resolve(name).toFile();
        try (FileOutputStream out = new FileOutputStream(certificateFile)) {
            out.write(certificate.getEncoded());
        }
    }

    @After
    public void tearDown() {
        certificateFile.delete();
    }

    private String keyList(String keyValue, String signedText) throws Exception {
        // The signature covers signedText, not keyValue; this lets the second test list a key
        // other than the one signed.
        Signature signature = Signature.getInstance("SHA512withRSA/PSS");
        signature.initSign(privateKey);
        signature.update(signedText.getBytes(StandardCharsets.UTF_8));
        String signatureValue = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        // One key, with ki 20260101 and code NPCI; the first test reads that ki back from the
        // message.
        return "<keys><key ki=\"20260101\" code=\"NPCI\" owner=\"NPCI\" type=\"PKI\"><keyValue>" + keyValue
                + "</keyValue></key><keyListSignature code=\"NPCI\" owner=\"NPCI\" type=\"RSA\"><signatureValue>"
                + signatureValue + "</signatureValue></keyListSignature></keys>";
    }

    @Test
    public void signedKeyListIsTrustedAndSealsThePinToItsKey() throws Exception {
        // The key and the signed text are equal, so the signature verifies and the constructor
        // returns.
        MessageEncryptor encryptor = new MessageEncryptor(keyList(publicKey, publicKey), "ERUPEE");

        Message message = encryptor.encryptPayload("NPCI", "123456", "txn-42", "wallet",
                "000102030405060708090a0b0c0d0e0f101112131415161718191a1b1c1d1e1f", false);

        assertEquals("20260101", message.getData().getKi());
        // The explicit OAEPParameterSpec pins MGF1 to SHA-256; by the transformation name alone,
        // some providers use SHA-1 for MGF1, and decryption would then fail.
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPwithSHA-256andMGF1Padding");
        rsa.init(Cipher.DECRYPT_MODE, privateKey, new OAEPParameterSpec("SHA-256", "MGF1",
                MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT));
        String block = new String(rsa.doFinal(Base64.decode(message.getData().getEncryptedBase64String(),
                Base64.NO_WRAP)), StandardCharsets.UTF_8);
        // The opened block starts with the transaction id and then the PIN, pipe-separated; split
        // drops trailing empty fields, so an empty last field would give fewer than four.
        assertTrue(block, block.startsWith("txn-42|123456|"));
        assertEquals(4, block.split("\\|").length);
    }

    @Test
    public void keyListWhoseKeysDifferFromTheSignedOnesIsRefused() throws Exception {
        // Replaces the last eight Base64 characters of the listed key, while the signature still
        // covers the original key.
        String tampered = keyList(publicKey.substring(0, publicKey.length() - 8) + "AAAAAAAA", publicKey);
        try {
            new MessageEncryptor(tampered, "ERUPEE");
            fail("a tampered key list was trusted");
        } catch (CryptoException e) {
            // Only KEYS_NOT_VALID passes; another CryptoException code fails the assertion, and
            // any other exception type escapes the test.
            assertEquals(ErrorCode.KEYS_NOT_VALID.getCode(), e.getCode());
        }
    }

    @Test
    public void unknownKeyCodeIsRefused() throws Exception {
        MessageEncryptor encryptor = new MessageEncryptor(keyList(publicKey, publicKey), "ERUPEE");
        try {
            // The list holds only the code NPCI, so OTHER names no listed key.
            encryptor.encryptPayload("OTHER", "123456", "txn-42", "wallet", "00", false);
            fail("a PIN was sealed to a key the list does not hold");
        } catch (CryptoException e) {
            assertEquals(ErrorCode.KEY_CODE_INVALID.getCode(), e.getCode());
        }
    }
}
