/*
 * Shows bank names from BankDetails and narrows them with a Filter using a case-insensitive
 * substring match. setBanks fills both the full list and the shown list. The Filter searches the
 * full list off the main thread, and publishResults swaps in the matches on the main thread and
 * redraws. Tapping a row passes its BankDetails to the BankSelectListener, and publishing an empty
 * query tells the listener the choice was cleared.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.elnenor.token.R;
import org.elnenor.token.network.model.BankDetails;

/**
 * The banks a user can link, filtered by name as the user types; a tap reports the bank.
 */
public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.ViewHolder> implements Filterable {

    /**
     * Told which bank was picked.
     */
    public interface BankSelectListener {
        void onBankSelected(BankDetails selectedBank);

        void onBankCleared();
    }

    private final Context context;
    /**
     * banks is the full set the filter searches, and shown is what the rows display; both start
     * empty, so getItemCount is 0 before setBanks.
     */
    private List<BankDetails> banks = new ArrayList<>();
    private List<BankDetails> shown = new ArrayList<>();
    private BankSelectListener listener;

    public BankListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the same list object in both fields, with no copy and no notify call, so the caller
     * has to refresh rows already on screen. The list must not be null, since getItemCount reads
     * its size.
     */
    public void setBanks(List<BankDetails> banks) {
        this.banks = banks;
        this.shown = banks;
    }

    public void setListener(BankSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_select_bank, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BankDetails bank = shown.get(position);
        holder.name.setText(bank.getBankName());
        holder.itemView.setOnClickListener(v -> listener.onBankSelected(bank));
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence query) {
                // A null query becomes the empty string, which every name contains, so it restores
                // the full list. Example: "Nat" becomes "nat" and matches "National Bank";
                // Locale.ROOT keeps the lower-casing the same whatever the device language.
                String text = query == null ? "" : query.toString().toLowerCase(Locale.ROOT);
                List<BankDetails> matches = new ArrayList<>();
                for (BankDetails bank : banks) {
                    // String.valueOf turns a null name into the text "null" instead of throwing.
                    if (String.valueOf(bank.getBankName()).toLowerCase(Locale.ROOT).contains(text)) {
                        matches.add(bank);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence query, FilterResults results) {
                shown = (List<BankDetails>) results.values;
                notifyDataSetChanged();
                // Fires only for an empty or null query, after the redraw, so the owner can drop
                // its chosen bank when the search box is emptied; it is skipped while no listener
                // is set.
                if ((query == null || query.length() == 0) && listener != null) {
                    listener.onBankCleared();
                }
            }
        };
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_bank_name);
        }
    }
}
