/*
 * Holds one wallet token as a serial and an amount, both kept as text. It also writes the token
 * out as JSON.
 */
package app.upi.remote;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A token the wallet holds: its serial number and its value.
 */
public class CardToken {

    private final String serial;
    private final String amount;

    public CardToken(String serial, String amount) {
        this.serial = serial;
        this.amount = amount;
    }

    public String getSerial() {
        return serial;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * The amount goes under the key "value", the same key TokenStore uses for its records.
     */
    public String toJson() throws JSONException {
        return new JSONObject().put("serial", serial).put("value", amount).toString();
    }
}
