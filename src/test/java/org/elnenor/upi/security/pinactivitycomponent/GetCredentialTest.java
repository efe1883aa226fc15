package org.elnenor.upi.security.pinactivitycomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Base64;
import android.view.View;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.elnenor.upi.security.services.CLResultReceiver;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import remote.Base64Codec;

/** Setting a new wallet PIN on the component's screen: typed twice on its keyboard, returned sealed. */
@RunWith(RobolectricTestRunner.class)
public class GetCredentialTest {

    private PrivateKey privateKey;
    private String keyList;
    private File certificateFile;
    private Bundle result;

    @Before
    public void setUp() throws Exception {
        Security.addProvider(new BouncyCastleProvider());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("/keys/signer.p12")) {
            store.load(in, "testpass".toCharArray());
        }
        privateKey = (PrivateKey) store.getKey("signer", "testpass".toCharArray());
        X509Certificate certificate = (X509Certificate) store.getCertificate("signer");
        String publicKey = Base64.encodeToString(certificate.getPublicKey().getEncoded(), Base64.NO_WRAP);
        String name = new String(Base64Codec.decode("cHJpbWFyeS1lcnVwZWUuY3J0", 2), StandardCharsets.UTF_8);
        certificateFile = new File(getClass().getResource("/keys/signer.p12").toURI()).getParentFile().getParentFile()
                .toPath().resolve(name).toFile();
        try (FileOutputStream out = new FileOutputStream(certificateFile)) {
            out.write(certificate.getEncoded());
        }
        Signature signature = Signature.getInstance("SHA512withRSA/PSS");
        signature.initSign(privateKey);
        signature.update(publicKey.getBytes(StandardCharsets.UTF_8));
        keyList = "<keys><key ki=\"20260101\" code=\"NPCI\" owner=\"NPCI\" type=\"PKI\"><keyValue>" + publicKey
                + "</keyValue></key><keyListSignature><signatureValue>"
                + Base64.encodeToString(signature.sign(), Base64.NO_WRAP) + "</signatureValue></keyListSignature></keys>";
    }

    @After
    public void tearDown() {
        certificateFile.delete();
    }

    private GetCredential openNewPinScreen() {
        GetCredential.setRecevier(new CLResultReceiver(new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                result = resultData;
            }
        }));
        Intent request = new Intent().putExtra("keyCode", "NPCI").putExtra("serviceType", "ERUPEE")
                .putExtra("keyXmlPayload", keyList)
                .putExtra("controls", "{\"CredAllowed\":[{\"type\":\"PIN\",\"subType\":\"NTPIN\",\"dType\":\"NUM\",\"dLength\":\"6\"}]}")
                .putExtra("salt", "{\"txnId\":[\"T1\"],\"deviceId\":\"a1b2c3d4e5f60718\",\"mobileNumber\":\"919876543210\","
                        + "\"eRupeeWalletAddress\":\"W1\",\"random\":\"r4nd0m\",\"appId\":\"org.example.token.app\"}");
        GetCredential screen = Robolectric.buildActivity(GetCredential.class, request).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static void type(GetCredential screen, String digits) {
        for (char digit : digits.toCharArray()) {
            screen.findViewById(screen.getResources().getIdentifier("numeric_button_" + digit, "id",
                    screen.getPackageName())).performClick();
        }
    }

    @Test
    public void newPinTypedTwiceComesBackSealedToTheKeyList() throws Exception {
        GetCredential screen = openNewPinScreen();
        type(screen, "482916482916");
        screen.findViewById(R.id.button_submit).performClick();

        @SuppressWarnings("unchecked")
        HashMap<String, String> blocks = (HashMap<String, String>) result.getSerializable("credBlocks");
        JSONObject block = new JSONObject(new JSONObject(blocks.get("NTPIN")).getString("NTPIN"));
        assertEquals("PIN", block.getString("type"));
        JSONObject data = new JSONObject(block.getString("data"));
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPwithSHA-256andMGF1Padding");
        rsa.init(Cipher.DECRYPT_MODE, privateKey, new OAEPParameterSpec("SHA-256", "MGF1",
                MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT));
        String sealed = new String(rsa.doFinal(Base64.decode(data.getString("encryptedBase64String"), Base64.NO_WRAP)),
                StandardCharsets.UTF_8);
        assertEquals("482916", sealed.split("\\|")[1]);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void mismatchedSecondEntryIsRefusedOnScreen() {
        GetCredential screen = openNewPinScreen();
        type(screen, "482916482917");
        screen.findViewById(R.id.button_submit).performClick();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.pin_mismatch_text).getVisibility());
        assertNull(result);
    }
}
