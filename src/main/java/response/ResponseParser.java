package response;

import android.util.Base64;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.utils.AppLogger;

/**
 * Reads the JSON responses of the wallet server: {"resp": cipher text}, where the cipher text is the response
 * JSON sealed with AES-GCM under the SHA-256 of the response key (see crypto.CryptoHelper for the sealing side).
 */
public class ResponseParser {

    private static final int IV_LENGTH = 12;

    public ResponseParser() {
    }

    /**
     * The response as a CommonResponse, or null when it cannot be read; the tag names the call in the log.
     */
    public CommonResponse parse(String response, String tag) {
        try {
            String json = decrypt(new JSONObject(response).getString("resp"), NetworkConstants.responseKey);
            AppLogger.getInstance().debug(tag, json);
            return new Gson().fromJson(json, CommonResponse.class);
        } catch (Exception e) {
            AppLogger.getInstance().logError(tag, String.valueOf(e));
            return null;
        }
    }

    public CommonResponse parseResponse(String response, String tag) {
        return parse(response, tag);
    }

    public String decodeResponse(String cipherText, String key) throws Exception {
        return decrypt(cipherText, key);
    }

    /**
     * Opens Base64(IV | AES-GCM cipher text and tag) with the SHA-256 of the key text.
     */
    public String decrypt(String cipherText, String key) throws Exception {
        byte[] sealed = Base64.decode(cipherText, Base64.NO_WRAP);
        byte[] secret = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret, "AES"),
                new GCMParameterSpec(128, Arrays.copyOf(sealed, IV_LENGTH)));
        byte[] plain = cipher.doFinal(sealed, IV_LENGTH, sealed.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }
}
