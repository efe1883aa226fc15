package org.elnenor.upi.security.pinactivitycomponent;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.elnenor.upi.security.services.CLResultReceiver;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.upi.remote.CryptoHelper;
import app.upi.remote.TokenProvider;
import in.org.npci.commonlibrary.Data;
import payments.crypto.MessageEncryptor;

/**
 * The PIN component's screen: started by the CL service with the caller's request (key list, controls, salt),
 * it runs the request's steps through TxnCredentialFlow and returns the collected credentials, each encrypted
 * to the caller's key list, as "credBlocks" to the caller's result receiver.
 */
public class GetCredential extends AppCompatActivity {

    /**
     * Static so the service can reach the live screen, e.g. to pass an OTP. It is cleared in
     * onDestroy only while it still points to this screen.
     */
    private static GetCredential instance;
    /**
     * Set through setRecevier before the screen starts. When it is unset, finishWith still closes
     * the screen, but no result reaches anyone.
     */
    private static CLResultReceiver receiver;

    private TxnCredentialFlow flow;
    private final CredBlockBuilder credBlockBuilder = new CredBlockBuilder();

    public static GetCredential _getInstance() {
        return instance;
    }

    public static void setRecevier(CLResultReceiver resultReceiver) {
        receiver = resultReceiver;
    }

    public CredBlockBuilder getCredBlockBuilder() {
        return credBlockBuilder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_credential);
        instance = this;
        try {
            // Any failure reading the request or starting the flow ends the screen with
            // RESULT_CANCELED and the exception's message.
            TokenProvider provider = new TokenProvider(getIntent().getExtras());
            flow = new TxnCredentialFlow(this, provider, receiver);
            // Device binding asks for the wallet's identity (its keys), which no step collects.
            if (provider.getAuthSteps().toString().contains("\"IDENTITY\"")) {
                flow.generateIdentity(false);
            } else {
                flow.queueAuthSteps();
            }
        } catch (Exception e) {
            finishWith(Activity.RESULT_CANCELED, e.getMessage(), null);
        }
    }

    @Override
    protected void onDestroy() {
        // A newer screen may already have replaced the static instance, and that one must not be
        // cleared.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /** Leaving the PIN screen cancels the request: the caller hears that the user aborted it. */
    @Override
    public void onBackPressed() {
        finishWith(Activity.RESULT_CANCELED, CLConstants.OUTPUT_ERROR_MESSAGE, null);
    }

    /** An OTP the service read for the customer, submitted as the OTP step's input. */
    public void triggredOTPResponse(String otp) {
        try {
            // A failure while forwarding cancels the whole request.
            TxnCredentialFlow.forwardOtp(flow, otp);
        } catch (Exception e) {
            finishWith(Activity.RESULT_CANCELED, e.getMessage(), null);
        }
    }

    /**
     * The bundle holds exactly one key: "credBlocks" when blocks are given, otherwise "error",
     * which may itself be null.
     */
    private void finishWith(int resultCode, String error, HashMap<String, String> credBlocks) {
        Bundle result = new Bundle();
        if (credBlocks != null) {
            result.putSerializable("credBlocks", credBlocks);
        } else {
            result.putString("error", error);
        }
        if (receiver != null) {
            receiver.send(resultCode, result);
        }
        finish();
    }

    /**
     * Turns the collected credentials into cred blocks: {subtype: {type, subType, data: {code, ki,
     * encryptedBase64String}}}, each value sealed with MessageEncryptor (as a JWE, since an identity outgrows a
     * plain RSA block) to a key of the request's key list.
     */
    public class CredBlockBuilder {

        public void buildCredBlock(HashMap<String, String> collected, String type) throws JSONException {
            Bundle request = getIntent().getExtras();
            HashMap<String, String> blocks = new HashMap<>();
            try {
                MessageEncryptor encryptor = new MessageEncryptor(request.getString("keyXmlPayload"),
                        request.getString("serviceType"));
                // A missing salt reads as "{}", so random is "" and its digest is still computed.
                JSONObject salt = new JSONObject(request.getString("salt", "{}"));
                String random = salt.optString("random");
                for (Map.Entry<String, String> credential : collected.entrySet()) {
                    // Each credential gets its own random UUID.
                    Data data = encryptor.encryptPayload(request.getString("keyCode"), credential.getValue(),
                            UUID.randomUUID().toString(), salt.toString(), hexDigest(random), true).getData();
                    JSONObject block = new JSONObject()
                            .put("type", typeOf(request.getString("controls", "{}"), credential.getKey(), type))
                            .put("subType", credential.getKey())
                            .put("data", new JSONObject().put("code", data.getCode()).put("ki", data.getKi())
                                    .put("encryptedBase64String", data.getEncryptedBase64String()).toString());
                    // Each value is a JSON string wrapping the block as a string, which in turn
                    // wraps data as a string. For example, an OTP becomes
                    // {"OTP":"{\"type\":...,\"data\":\"{\\\"code\\\":...}\"}"}.
                    blocks.put(credential.getKey(), new JSONObject().put(credential.getKey(), block.toString()).toString());
                }
            } catch (Exception e) {
                // If one credential fails, the blocks already built are discarded and the caller
                // gets only the error.
                finishWith(Activity.RESULT_CANCELED, e.getMessage(), null);
                return;
            }
            finishWith(Activity.RESULT_OK, null, blocks);
        }

        /** The credential's type as the controls allow it, else the given one. */
        private String typeOf(String controls, String subType, String type) throws JSONException {
            // The given type is kept when the controls have no CredAllowed, no entry matches this
            // subType, or the matching entry has no type.
            JSONArray allowed = new JSONObject(controls).optJSONArray("CredAllowed");
            for (int i = 0; allowed != null && i < allowed.length(); i++) {
                if (subType.equals(allowed.getJSONObject(i).optString("subType"))) {
                    return allowed.getJSONObject(i).optString("type", type);
                }
            }
            return type;
        }

        private String hexDigest(String text) throws Exception {
            StringBuilder hex = new StringBuilder();
            for (byte b : new CryptoHelper().digest(text)) {
                // "%02x" keeps leading zeros: byte 0x0a becomes "0a", so n bytes always give 2n
                // lowercase characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        }
    }
}
