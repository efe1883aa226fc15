package token;

import com.google.gson.annotations.SerializedName;

/**
 * A denomination and how many of its tokens come back as change.
 */
public class RequestItem {
    /**
     * This has the same JSON shape as AmountItem: den and qty, both as text.
     */
    @SerializedName("den")
    public String value;
    @SerializedName("qty")
    public String count;
}
