package app.upi.remote;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The credential request as the PIN component reads it: the steps its controls allow, the transaction its salt
 * describes, and the device and wallet the salt names.
 */
public class TokenProvider {

    private final Bundle request;

    public TokenProvider(Bundle request) {
        this.request = request;
    }

    /** The salt: txnId (a list), txnAmount, txnTimestamp, appId, mobileNumber, deviceId, addresses, tokenDetails. */
    public JSONObject getTxnJson() throws JSONException {
        // A missing salt reads as an empty object, so the opt getters return empty strings and do
        // not throw.
        return new JSONObject(request.getString("salt", "{}"));
    }

    public String getWalletId() throws JSONException {
        return getTxnJson().optString("eRupeeWalletAddress", "");
    }

    /** One step per allowed credential, in the order the controls list them. */
    public JSONArray getAuthSteps() throws JSONException {
        // Missing controls or CredAllowed give an empty step list. An entry that is not an object
        // throws JSONException.
        JSONArray allowed = new JSONObject(request.getString("controls", "{}")).optJSONArray("CredAllowed");
        JSONArray steps = new JSONArray();
        for (int i = 0; allowed != null && i < allowed.length(); i++) {
            JSONObject credential = allowed.getJSONObject(i);
            // The step is read from subType and written as subtype.
            steps.put(new JSONObject().put("type", credential.optString("type"))
                    .put("subtype", credential.optString("subType")));
        }
        return steps;
    }

    public JSONObject getDeviceInfo() throws JSONException {
        JSONObject salt = getTxnJson();
        return new JSONObject().put("deviceId", salt.optString("deviceId"))
                .put("appId", salt.optString("appId")).put("mobileNumber", salt.optString("mobileNumber"));
    }
}
