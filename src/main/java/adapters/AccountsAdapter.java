/*
 * Shows the name of each AccPvd in the bank-row layout and remembers one chosen position in the
 * field selected. A tap stores the row's position, then redraws so that only that row's view is in
 * the selected state. It then calls the ToggleListener with the position and the multiSelect flag
 * from the constructor.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.constants.ToggleListener;

import org.elnenor.token.R;
import org.elnenor.token.network.model.AccPvd;

/**
 * Account providers (wallet providers) to choose from, one radio row each.
 */
public class AccountsAdapter extends RecyclerView.Adapter<AccountsAdapter.ViewHolder> {

    private final Context context;
    public List<AccPvd> items;
    private final boolean multiSelect;
    private ToggleListener toggleListener;
    /**
     * -1 means nothing is chosen yet, so no row shows as selected. Only one position is kept
     * whatever multiSelect says; that flag is just passed on to the listener.
     */
    private int selected = -1;

    public AccountsAdapter(Context context, List<AccPvd> items, boolean multiSelect) {
        this.context = context;
        this.items = items;
        this.multiSelect = multiSelect;
    }

    public void setToggleListener(ToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_select_bank, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(items.get(position).name);
        // Marks the row through View.setSelected rather than a radio button. Because the flag is
        // set on every bind, a recycled row is reset here.
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(v -> {
            selected = holder.getAdapterPosition();
            notifyDataSetChanged();
            if (toggleListener != null) {
                toggleListener.onToggle(selected, multiSelect);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_bank_name);
        }
    }
}
