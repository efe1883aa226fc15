package transactions;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.elnenor.token.network.model.DeviceDetails.DetailItem;

/**
 * Gson model of one Transaction element: its Detail name/value pairs.
 */
public class TransactionEntry {
    /**
     * Gson leaves this null, not empty, when there is no Detail entry.
     */
    @SerializedName("Detail")
    private List<DetailItem> transactionItems;

    public List<DetailItem> getTransactionItems() {
        return transactionItems;
    }
}
