package app.upi.remote;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A token as the store records it, with its status (AVAILABLE, CONSUMED or CONFLICTED).
 */
public class TokenRecord {

    /**
     * These are package-private because TokenStore reads serial and amount directly. status holds
     * AVAILABLE, CONSUMED or CONFLICTED.
     */
    final String serial;
    final String amount;
    final String status;

    TokenRecord(String serial, String amount, String status) {
        this.serial = serial;
        this.amount = amount;
        this.status = status;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("serial", serial).put("value", amount).put("status", status);
    }
}
