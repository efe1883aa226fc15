/*
 * Keeps one preference file per wallet key. Named values are stored under a "v." prefix, and every
 * token sits in one JSON array under "tokens", each with a status. Reads parse that array anew
 * each time, and writes replace it whole.
 */
package app.upi.remote;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The wallet's vault on the device: named values (keys, risk counters, pending transactions, server parameters)
 * and the tokens it holds, in one preference file per wallet key.
 */
public class TokenStore {

    /**
     * Caches one store per wallet key for the life of the process. It is guarded only by the
     * synchronized getInstance.
     */
    private static final Map<String, TokenStore> STORES = new HashMap<>();
    /**
     * This key has no "v." prefix, so reset leaves the tokens in place.
     */
    private static final String TOKENS = "tokens";

    private final SharedPreferences values;

    private TokenStore(Context context, String walletKey) {
        // Builds the file name from the key, so "ab/c+d==" becomes "cl_vault_ab_c-d".
        this.values = context.getSharedPreferences("cl_vault_" + walletKey.replace('/', '_').replace('+', '-')
                .replace("=", ""), Context.MODE_PRIVATE);
    }

    /**
     * Only walletKey selects the store. The first call for a key creates the store from the
     * application context, and later calls return that same store.
     */
    public static synchronized TokenStore getInstance(String walletKey, Context context, String walletId,
                                                      String walletAddress) {
        TokenStore store = STORES.get(walletKey);
        if (store == null) {
            store = new TokenStore(context.getApplicationContext(), walletKey);
            STORES.put(walletKey, store);
        }
        return store;
    }

    /** The value stored under the name, or "" when there is none. */
    public String getValue(String name) {
        return values.getString("v." + name, "");
    }

    public String getValueOrDefault(String name, String defaultValue) {
        return values.getString("v." + name, defaultValue);
    }

    public void putValue(String name, String value) {
        values.edit().putString("v." + name, value).apply();
    }

    public void removeValue(String name) {
        values.edit().remove("v." + name).apply();
    }

    /** Forgets every named value; the tokens stay. */
    public void reset() {
        SharedPreferences.Editor editor = values.edit();
        // Removals go through one editor, so a single apply drops every named value together.
        for (String key : values.getAll().keySet()) {
            if (key.startsWith("v.")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    public void clearTokens() {
        values.edit().remove(TOKENS).apply();
    }

    /**
     * A missing array reads as empty, "[]".
     */
    private JSONArray tokens() throws JSONException {
        return new JSONArray(values.getString(TOKENS, "[]"));
    }

    private ArrayList<TokenRecord> records(String status) throws JSONException {
        ArrayList<TokenRecord> records = new ArrayList<>();
        JSONArray tokens = tokens();
        for (int i = 0; i < tokens.length(); i++) {
            JSONObject token = tokens.getJSONObject(i);
            // An entry without "status" or "serial" throws a JSONException.
            if (status.equals(token.getString("status"))) {
                records.add(new TokenRecord(token.getString("serial"), token.getString("value"), status));
            }
        }
        return records;
    }

    public ArrayList<TokenRecord> getConflictedTokens() throws JSONException {
        return records("CONFLICTED");
    }

    public CardToken[] getAllTokens() throws JSONException {
        // Only AVAILABLE tokens are returned; CONSUMED and CONFLICTED tokens are left out.
        ArrayList<TokenRecord> available = records("AVAILABLE");
        CardToken[] tokens = new CardToken[available.size()];
        for (int i = 0; i < tokens.length; i++) {
            tokens[i] = new CardToken(available.get(i).serial, available.get(i).amount);
        }
        return tokens;
    }

    /** For each {den, qty} asked, qty held tokens of that value; fewer when the wallet holds fewer. */
    public ArrayList<CardToken> selectTokens(JSONArray useTokens) throws JSONException {
        ArrayList<CardToken> selected = new ArrayList<>();
        CardToken[] held = getAllTokens();
        // The taken flags stop one token from filling two requests for the same value.
        boolean[] taken = new boolean[held.length];
        for (int i = 0; i < useTokens.length(); i++) {
            double value = useTokens.getJSONObject(i).getDouble("den");
            int wanted = useTokens.getJSONObject(i).getInt("qty");
            for (int j = 0; j < held.length && wanted > 0; j++) {
                // Compares values as numbers, so the amounts "10" and "10.00" both match a den of
                // 10.
                if (!taken[j] && Double.parseDouble(held[j].getAmount()) == value) {
                    taken[j] = true;
                    selected.add(held[j]);
                    wanted--;
                }
            }
        }
        return selected;
    }

    /** Replaces the tokens with those the server's state lists ({serial, value}), all available. */
    public void putTokens(JSONArray serverTokens) throws JSONException {
        // The new array replaces every stored status, so a consumed serial the server lists again
        // becomes AVAILABLE.
        JSONArray tokens = new JSONArray();
        for (int i = 0; i < serverTokens.length(); i++) {
            JSONObject token = serverTokens.getJSONObject(i);
            tokens.put(new JSONObject().put("serial", token.getString("serial")).put("value", token.getString("value"))
                    .put("status", "AVAILABLE"));
        }
        values.edit().putString(TOKENS, tokens.toString()).apply();
    }

    /** Marks a spent token so that it is neither counted nor selected again. */
    public void consumeToken(CardToken token) throws JSONException {
        setStatus(token.getSerial(), "CONSUMED");
    }

    /**
     * Updates every entry with the serial, then rewrites the whole array. An unknown serial
     * rewrites the array unchanged.
     */
    private void setStatus(String serial, String status) throws JSONException {
        JSONArray tokens = tokens();
        for (int i = 0; i < tokens.length(); i++) {
            if (serial.equals(tokens.getJSONObject(i).getString("serial"))) {
                tokens.getJSONObject(i).put("status", status);
            }
        }
        values.edit().putString(TOKENS, tokens.toString()).apply();
    }
}
