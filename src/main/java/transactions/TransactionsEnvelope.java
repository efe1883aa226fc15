package transactions;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a Transactions element holding several Transaction elements.
 */
public class TransactionsEnvelope {
    /**
     * Null, not empty, when there is no Transaction element.
     */
    @SerializedName("Transaction")
    private List<TransactionEntry> transactionEntries;

    public List<TransactionEntry> getTransactionEntries() {
        return transactionEntries;
    }
}
