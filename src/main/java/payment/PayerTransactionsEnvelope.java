/*
 * Gson fills the fields by reflection, matching the JSON names given in @SerializedName, so there
 * are no setters. Each getter returns null when its key is absent from the JSON.
 */
package payment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.elnenor.token.network.model.DeviceDetails.DetailItem;

/**
 * Gson model of the payer's Transactions element, which holds a single Transaction.
 */
public class PayerTransactionsEnvelope {
    /**
     * The key "Transaction" maps to one object, not to a list.
     */
    @SerializedName("Transaction")
    private Transaction transactions;

    public Transaction getTransactions() {
        return transactions;
    }

    public static class Transaction {
        @SerializedName("Detail")
        private List<DetailItem> detailItemList;

        public List<DetailItem> getDetailItemList() {
            return detailItemList;
        }
    }
}
