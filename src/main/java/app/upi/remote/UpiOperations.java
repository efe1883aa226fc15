package app.upi.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.elnenor.token.utils.CryptoHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import payments.crypto.KeyParser;
import payments.crypto.ParamEntry;

/**
 * The CL service's own work: the device challenge, the app's registration (the trust the app seals with the
 * token the server derived from that challenge), the wallet's vault (the server's parameters and the tokens its
 * state lists) and the balance the vault holds.
 */
public class UpiOperations {

    private final Context context;
    private final SharedPreferences service;

    public UpiOperations(Context context, String serviceType) {
        this.context = context.getApplicationContext();
        this.service = context.getSharedPreferences("cl_service_" + serviceType, Context.MODE_PRIVATE);
    }

    /** A device that has the Android key store, where the wallet's signing key lives. */
    public boolean isDeviceSupported() {
        try {
            // load(null) opens the platform key store; a device without it throws here and counts
            // as unsupported.
            KeyStore.getInstance("AndroidKeyStore").load(null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** A new challenge for the device: "initial" always, "rotate" only in place of an existing one. */
    public String getChallenge(String type, String deviceId) {
        // A rotate for a device that never got an initial challenge yields null rather than a new
        // challenge.
        if ("rotate".equals(type) && !service.contains("challenge." + deviceId)) {
            return null;
        }
        // 24 random bytes give a 32-character Base64 challenge (24 / 3 * 4, no padding).
        byte[] random = new byte[24];
        new SecureRandom().nextBytes(random);
        String challenge = Base64.encodeToString(random, Base64.NO_WRAP);
        // This overwrites any earlier challenge, so a trust sealed with a token from the old
        // challenge no longer matches in registerApp.
        service.edit().putString("challenge." + deviceId, challenge).apply();
        return challenge;
    }

    /**
     * Registers the app when its trust checks out: the SHA-256 of random | appId|mobile|deviceId, sealed (AES-CBC,
     * IV the random) with the token the server derived from this device's challenge.
     */
    public boolean registerApp(String appId, String mobile, String deviceId, String trust, String random) {
        String challenge = service.getString("challenge." + deviceId, null);
        if (challenge == null || trust == null) {
            return false;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(challenge.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // The token is HMAC-SHA256 over deviceId|mobile, keyed with the challenge text. Its 32
            // bytes make the seal below AES-256.
            byte[] token = mac.doFinal((deviceId + "|" + mobile).getBytes(StandardCharsets.UTF_8));
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // random must decode to 16 bytes, since it is also the CBC IV. Any other length makes
            // the cipher throw, and registration returns false.
            digest.update(Base64.decode(random, Base64.NO_WRAP));
            byte[] hash = digest.digest((appId + "|" + mobile + "|" + deviceId).getBytes(StandardCharsets.UTF_8));
            byte[] expected = CryptoHelper.getInstance().encrypt(hash, token, Base64.decode(random, Base64.NO_WRAP));
            if (!Arrays.equals(expected, Base64.decode(trust, Base64.DEFAULT))) {
                return false;
            }
        } catch (Exception e) {
            // Bad Base64, a wrong IV length or a mismatched algorithm all end as a failed
            // registration, not as an exception.
            return false;
        }
        // Only a matching trust binds the number to the device. The challenge stays stored for a
        // later rotate.
        service.edit().putString("bound." + deviceId, mobile).apply();
        return true;
    }

    public boolean unBindDevice(String mobile, String deviceId, String walletAddress) {
        store(mobile, deviceId, walletAddress).reset();
        store(mobile, deviceId, walletAddress).clearTokens();
        // The challenge is dropped too, so a rotate returns null until a new initial challenge is
        // made.
        service.edit().remove("bound." + deviceId).remove("challenge." + deviceId).apply();
        return true;
    }

    /** Whether the device is registered for this mobile number, and the wallet's KYC status ("NONE" before any). */
    public String isBound(String mobile, String deviceId, String walletAddress) {
        try {
            // bound is true only when the stored number equals this one. A device bound to another
            // number reads false.
            return new JSONObject().put("bound", mobile.equals(service.getString("bound." + deviceId, null)))
                    .put("kycStatus", store(mobile, deviceId, walletAddress).getValueOrDefault("kycStatus", "NONE"))
                    .toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** Keeps the server's vault parameters (device certificate, risk parameters, KYC status) for the wallet. */
    public boolean registerVaultOnboarding(String mobile, String deviceId, String walletAddress, String paramsXml) {
        try {
            TokenStore store = store(mobile, deviceId, walletAddress);
            java.util.List<ParamEntry> params = new KeyParser(paramsXml).getParams();
            for (ParamEntry param : params) {
                store.putValue(param.getCode(), param.getParamValue());
            }
            // A parameter list with no entries counts as failure, and nothing is stored then.
            return !params.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Takes the server's state of the wallet (Base64 JSON: wallet_address, tokens [{serial, value}], kycStatus) as
     * what the vault holds; transactions pending sync are settled by it.
     */
    public boolean registerState(String mobile, String deviceId, String walletAddress, String state) {
        try {
            JSONObject wallet = new JSONObject(new String(Base64.decode(state, Base64.NO_WRAP), StandardCharsets.UTF_8));
            // A state for another wallet is refused before anything in the vault changes.
            if (!walletAddress.equals(wallet.getString("wallet_address"))) {
                return false;
            }
            TokenStore store = store(mobile, deviceId, walletAddress);
            store.putTokens(wallet.getJSONArray("tokens"));
            // A state without kycStatus keeps the vault's current status, or NONE if it has none.
            store.putValue("kycStatus", wallet.optString("kycStatus", store.getValueOrDefault("kycStatus", "NONE")));
            store.removeValue("PendingTxn");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The tokens the vault holds: {"activeTokens": [{denomination, serialNumber}]}. */
    public String getBalance(String mobile, String deviceId, String walletAddress) {
        try {
            JSONArray active = new JSONArray();
            for (CardToken token : store(mobile, deviceId, walletAddress).getAllTokens()) {
                active.put(new JSONObject().put("denomination", token.getAmount()).put("serialNumber", token.getSerial()));
            }
            return new JSONObject().put("activeTokens", active).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** The wallet's vault, under the key the PIN component derives from the same device, number and wallet. */
    private TokenStore store(String mobile, String deviceId, String walletAddress) {
        try {
            // The key must match the one the PIN component derives, so these four strings must
            // keep this order, with the wallet address twice.
            String key = Base64.encodeToString(new app.upi.remote.CryptoHelper()
                    .digest(deviceId + mobile + walletAddress + walletAddress), Base64.NO_WRAP);
            return TokenStore.getInstance(key, context, walletAddress, walletAddress);
        } catch (Exception e) {
            // registerVaultOnboarding and registerState turn this into false. isBound, getBalance
            // and unBindDevice let it through to the caller.
            throw new IllegalStateException(e);
        }
    }
}
