/*
 * Shows the wallet's transactions as list rows, each giving a description, an amount and a time. A
 * tap on a row hands that transaction to the listener. The adapter reads straight from the list
 * the caller passed in.
 */
package app.notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.elnenor.token.R;
import org.elnenor.token.network.model.WalletTransaction;

/**
 * The wallet's recent transactions as notifications; a tap opens the transaction.
 */
public class WalletTransactionAdapter extends RecyclerView.Adapter<WalletTransactionAdapter.ViewHolder> {

    /**
     * Told which transaction was tapped.
     */
    public interface TransactionClickListener {
        void onTransactionClicked(WalletTransaction transaction);
    }

    private final Context context;
    /**
     * This is the caller's own list, not a copy, so edits to it show only after the caller
     * notifies the adapter.
     */
    private final List<WalletTransaction> transactions;
    private final TransactionClickListener listener;

    public WalletTransactionAdapter(Context context, List<WalletTransaction> transactions, TransactionClickListener listener) {
        this.context = context;
        this.transactions = transactions;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; attaching here
        // as well would fail.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WalletTransaction transaction = transactions.get(position);
        // The type and status are joined with one space; for example, type X and status Y show as
        // "X Y".
        holder.description.setText(transaction.getTxnType() + " " + transaction.getTxnStatus());
        holder.amount.setText(transaction.getTxnAmount());
        holder.dateTime.setText(transaction.getTxnTime());
        // The lambda captures this bind's transaction, so a recycled row reports the item it now
        // shows. The listener is called without a check, so it must not be null.
        holder.itemView.setOnClickListener(v -> listener.onTransactionClicked(transaction));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder never runs and never reads it.
        return transactions == null ? 0 : transactions.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView description;
        final TextView amount;
        final TextView dateTime;

        /**
         * Each view is looked up once per holder, not on every bind.
         */
        ViewHolder(View view) {
            super(view);
            description = view.findViewById(R.id.tv_notification_description);
            amount = view.findViewById(R.id.tv_notification_amount);
            dateTime = view.findViewById(R.id.tv_notification_date_time);
        }
    }
}
