package token;

import com.google.gson.annotations.SerializedName;

/**
 * A denomination and how many of its tokens a transaction spends.
 */
public class AmountItem {
    /**
     * Both fields are text on the wire, under the JSON names den and qty.
     */
    @SerializedName("den")
    public String value;
    @SerializedName("qty")
    public String count;
}
