package transactions;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.elnenor.token.network.model.DeviceDetails.DetailItem;

/**
 * Gson model of a BankDetails element: its Detail name/value pairs.
 */
public class BankDetailsEnvelope {
    /**
     * Gson leaves this null, not empty, when there is no Detail entry.
     */
    @SerializedName("Detail")
    private List<DetailItem> detailItems;

    public List<DetailItem> getDetailItems() {
        return detailItems;
    }
}
