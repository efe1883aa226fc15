package token;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The tokens a transaction spends and the change it asks back, as the CL service's salt carries them.
 */
public class TokenDetails {
    @SerializedName("useTokens")
    public ArrayList<AmountItem> amountItems = new ArrayList<>();
    @SerializedName("loadTokens")
    public ArrayList<RequestItem> requestItems = new ArrayList<>();

    /**
     * True only when both lists are empty; since both start empty, a fresh object counts as empty.
     */
    public boolean isEmpty() {
        return amountItems.isEmpty() && requestItems.isEmpty();
    }
}
