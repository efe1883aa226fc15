/*
 * Shows transaction history records in a RecyclerView, with a text search and an optional cap of
 * four rows. setData points both the source list and the shown list at the same list. The filter
 * searches the source list and publishes its matches into displayedItems, which row count, binding
 * and clicks all read, so positions always index the filtered list. Each bound row gets a scale-in
 * animation when its position passes the furthest one animated so far. A tap hands the record at
 * that position to the ItemClickListener given at construction.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.elnenor.token.R;
import org.elnenor.token.common.model.HistoryDetails;
import org.elnenor.token.utils.AppUtils;

/**
 * Recycler view used to show the transaction history.
 * View is represented in {@link R.layout.transaction_item} layout.
 *
 * Getting the transaction details from {@link HistoryDetails} class through the {@link ItemClickListener}
 *
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.TransactionViewHolder> implements Filterable {
    /**
     * Unfiltered source that the filter searches; displayedItems is what rows are bound from, and
     * after setData both refer to the same list object.
     */
    private List<HistoryDetails> items = new ArrayList<>();
    private final Context context;
    /**
     * When false, getItemCount shows at most four rows of displayedItems.
     */
    private final boolean showAll;
    private List<HistoryDetails> displayedItems = new ArrayList<>();
    private final ItemClickListener listener;

    public HistoryAdapter(Context context, Boolean showAll, ItemClickListener itemClickCallback) {
        this.context = context;
        this.showAll = showAll;
        this.listener = itemClickCallback;
    }

    /**
     * Reads the holder's adapter position at tap time, so the record comes from the current
     * displayedItems at that row's present place.
     */
    private void onItemClick(TransactionViewHolder viewHolder, View view) {
        listener.onItemSelected(displayedItems.get(viewHolder.getAdapterPosition()));
    }

    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on first bind. It
     * is never reset, so after a filter shrinks the list, positions already passed do not animate
     * again.
     */
    private int lastPosition = -1;
    private void animateItem(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            // Grows the row from zero to full size on both axes, pivoting on the view's own centre
            // (0.5 of its width and height).
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // A new SecureRandom is made on each call, so each row's grow-in time varies
            // independently; a draw of 0 makes the row appear at once.
            anim.setDuration(new SecureRandom().nextInt(501));//to make duration random number between [0,500]
            viewToAnimate.startAnimation(anim);
            lastPosition = position;
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            public FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();            //Holds the results of a filtering operation in values
                // Collects matches only for a non-empty query; the empty-query branch returns the
                // source list itself.
                List<HistoryDetails> FILTERED_CONTENT = new ArrayList<HistoryDetails>();

                // Rebuilds the source as a copy of the shown rows when it is null, so the search
                // below has a list to iterate.
                if (items == null) {
                    items = new ArrayList<HistoryDetails>(displayedItems);
                }

                // Clearing the search publishes the whole source list, restoring every row.
                if (constraint == null || constraint.length() == 0) {

                    results.count = items.size();
                    results.values = items;
                } else {
                    // The query and each field are lowercased with Locale.ROOT, so matching
                    // ignores case the same way on every device locale; "ali" matches a sender
                    // named "Alice".
                    String filterPattern = constraint.toString().toLowerCase(Locale.ROOT);

                    for (int i = 0; i < items.size(); i++) {
                        String fromWalletId = items.get(i).fromName;
                        String toWalletId = items.get(i).toName;
                        String time = items.get(i).txnTime;

                        // A record matches when the query is a substring of the sender name, the
                        // receiver name or the raw stored txnTime, not the reformatted time shown
                        // on screen.
                        if (fromWalletId.toLowerCase(Locale.ROOT).contains(filterPattern.toString())
                                || toWalletId.toLowerCase(Locale.ROOT).contains(filterPattern.toString())
                                || time.toLowerCase(Locale.ROOT).contains(filterPattern.toString())) {
                            FILTERED_CONTENT.add(items.get(i));
                        }
                    }

                    results.count = FILTERED_CONTENT.size();
                    results.values = FILTERED_CONTENT;
                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // Only the shown list is replaced; items stays unchanged, so each new query
                // searches the full set again.
                displayedItems = (ArrayList<HistoryDetails>) results.values;     //has the filtered values
                notifyDataSetChanged();                             //notifies the data with new filtered values
            }
        };
    }

    @Override
    public int getItemCount() {
        // With showAll the count is the full size; otherwise 3 records show 3 rows, and 5 or more
        // show 4.
        return showAll ? displayedItems.size() : displayedItems.size() < 5 ? displayedItems.size() : 4;
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        // Marks this holder so RecyclerView will not reuse it for another position.
        holder.setIsRecyclable(false);
        // Animation and the record lookup use the holder's adapter position, not the position
        // argument.
        animateItem(holder.itemView, holder.getAdapterPosition());
        HistoryDetails token = displayedItems.get(holder.getAdapterPosition());
        holder.bind(token);
        // The click listener is replaced on every bind, so it always reads the holder's position
        // at tap time.
        holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.transaction_item, parent, false);
        return new TransactionViewHolder(itemView);
    }

    /**
     * Neither copies the list nor notifies the adapter, so shown rows change only after a later
     * notify or filter publish.
     */
    public void setData(List<HistoryDetails> data) {
        items = data;
        displayedItems = data;
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder {

        public TransactionViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Picks the icon from txnStatus, then the status text, amount template and sometimes
         * amount colour from txnType. A status other than SUCCESS, PENDING, FAILED or FAILURE, or
         * a type not listed under its status, leaves those views as inflated. The amount is
         * formatted to two decimals when present.
         */
        public void bind(HistoryDetails item) {
            ImageView icon = itemView.findViewById(R.id.img_transaction_status);
            TextView status = itemView.findViewById(R.id.type_receiver_name);
            TextView amount = itemView.findViewById(R.id.transaction_amount);
            TextView statusTime = itemView.findViewById(R.id.transaction_time_status);
            String amountStatus = "";
            // A null or empty amount puts an empty string into the amount templates instead of
            // calling the formatter.
            if (!TextUtils.isEmpty(item.amountDetails.amount)) {
                amountStatus = AppUtils.getInstance().formatTwoDecimals(item.amountDetails.amount);
            } else {
                amountStatus = "";
            }
            // All status and type comparisons ignore case, so "success" and "Success" take this
            // branch too.
            if (item.txnStatus.equalsIgnoreCase("SUCCESS")) {
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_icon_sent_success));
                if (item.txnType.equalsIgnoreCase("LOAD")) {
                    status.setText(context.getResources().getString(R.string.text_loaded));
                    // In the success branch, money coming in (LOAD, RECEIVE) is green with the
                    // plain amount template. Money going out (PAY, UNLOAD, PAY_COLLECT) is red
                    // with the minus template.
                    amount.setTextColor(ContextCompat.getColor(context,R.color.green));
                    amount.setText(String.format(context.getResources().getString(R.string.text_status_e_rupee_amount), amountStatus));
                } else if (item.txnType.equalsIgnoreCase("PAY")) {
                    status.setText(String.format(context.getResources().getString(R.string.text_paid_to), item.toName));
                    amount.setTextColor(ContextCompat.getColor(context, R.color.red));
                    amount.setText(String.format(context.getResources().getString(R.string.text_status_e_rupee_amount_minus), amountStatus));
                } else if (item.txnType.equalsIgnoreCase("RECEIVE")) {
                    status.setText(String.format(context.getResources().getString(R.string.text_received_from), item.fromName));
                    amount.setTextColor(ContextCompat.getColor(context,R.color.green));
                    amount.setText(String.format(context.getResources().getString(R.string.text_status_e_rupee_amount), amountStatus));
                } else if (item.txnType.equalsIgnoreCase("UNLOAD")) {
                    status.setText(context.getResources().getString(R.string.text_redeemed));
                    amount.setTextColor(ContextCompat.getColor(context, R.color.red));
                    amount.setText(String.format(context.getResources().getString(R.string.text_status_e_rupee_amount_minus), amountStatus));
                } else if (item.txnType.equalsIgnoreCase("PAY_COLLECT")) {
                    status.setText(String.format(context.getResources().getString(R.string.text_collect_to), item.toName));
                    amount.setTextColor(ContextCompat.getColor(context, R.color.red));
                    amount.setText(String.format(context.getResources().getString(R.string.text_status_e_rupee_amount_minus), amountStatus));

                } else if (item.txnType.equalsIgnoreCase("RECEIVE_COLLECT")) {
                    // RECEIVE_COLLECT sets no amount colour and uses the neutral
                    // transaction-amount template; its label is built from toName.
                    status.setText(String.format(context.getResources().getString(R.string.text_collect_from), item.toName));
                    amount.setText(String.format(context.getResources().getString(R.string.text_transaction_amount), amountStatus));
                }
            } else if (item.txnStatus.equalsIgnoreCase("PENDING")) {
                // Pending rows vary only the status text by type; the amount always uses the
                // neutral template and no colour is set.
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_circle_pending));
                if (item.txnType.equalsIgnoreCase("LOAD")) {
                    status.setText(context.getResources().getString(R.string.text_load_pending));
                    amount.setText(String.format(context.getResources().getString(R.string.text_transaction_amount), amountStatus));
                } else if (item.txnType.equalsIgnoreCase("PAY")) {
                    status.setText(String.format(context.getResources().getString(R.string.text_transfer_pending_to), item.toName));
                    amount.setText(String.format(context.getResources().getString(R.string.text_transaction_amount), amountStatus));
                } else if (item.txnType.equalsIgnoreCase("RECEIVE")) {
                    status.setText(String.format(context.getResources().getString(R.string.text_transfer_received_from), item.fromName));
                    amount.setText(String.format(context.getResources().getString(R.string.text_transaction_amount), amountStatus));
                } else if (item.txnType.equalsIgnoreCase("UNLOAD")) {
                    status.setText(context.getResources().getString(R.string.text_redeem_pending));
                    amount.setText(String.format(context.getResources().getString(R.string.text_transaction_amount), amountStatus));
                }
            } else if (item.txnStatus.equalsIgnoreCase("FAILED") || item.txnStatus.equalsIgnoreCase("FAILURE")) {
                // Both the FAILED and FAILURE spellings reach this branch and share the failed
                // icon.
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_icon_failed));
                if (item.txnType.equalsIgnoreCase("LOAD")) {
                    status.setText(context.getResources().getString(R.string.text_load_failed));
                    amount.setText(String.format(context.getResources().getString(R.string.text_transaction_amount), amountStatus));
                } else if (item.txnType.equalsIgnoreCase("PAY")) {
                    status.setText(String.format(context.getResources().getString(R.string.text_transfer_failed_to), item.toName));
                    amount.setText(String.format(context.getResources().getString(R.string.text_transaction_amount), amountStatus));
                } else if (item.txnType.equalsIgnoreCase("UNLOAD")) {
                    status.setText(context.getResources().getString(R.string.text_redeemed_failed));
                    amount.setText(String.format(context.getResources().getString(R.string.text_transaction_amount), amountStatus));
                } else if (item.txnType.equalsIgnoreCase("RECEIVE")) {
                    status.setText(String.format(context.getResources().getString(R.string.text_transfer_failed_from), item.fromName));
                    amount.setText(String.format(context.getResources().getString(R.string.text_transaction_amount), amountStatus));
                }
            }
            // The time is shown only when present; it is parsed with the stored day-before-month
            // pattern and rewritten in the long display pattern.
            if (item.txnTime != null)
                statusTime.setText(AppUtils.getInstance().reformatDate(item.txnTime,
                        "yyyy-dd-MM hh:mm:ss a", "dd MMMM yyyy, h:mm a"));
        }
    }

    /**
     * Receives the record of the tapped row from displayedItems.
     */
    public interface ItemClickListener {
        void onItemSelected(HistoryDetails item);
    }
}
