/*
 * Shows each WalletAccount's name and wallet address with a radio button checked from isSelected.
 * Tapping the radio button, not the row, makes that wallet the only selected one through
 * setSelected. It then redraws all rows and passes the position to the ToggleListener, always with
 * true.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.constants.ToggleListener;

import org.elnenor.token.R;
import org.elnenor.token.network.model.WalletAccount;

/**
 * The user's existing wallets, one radio row each; choosing one tells the toggle listener its position.
 */
public class WalletAccountAdapter extends RecyclerView.Adapter<WalletAccountAdapter.ViewHolder> {

    private final Context context;
    private final List<WalletAccount> wallets;
    /**
     * Optional and set through setToggleListener; while it is null, a tap still updates the
     * selection but tells nobody.
     */
    private ToggleListener toggleListener;

    public WalletAccountAdapter(Context context, List<WalletAccount> wallets) {
        this.context = context;
        this.wallets = wallets;
    }

    public void setToggleListener(ToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_linked_wallet, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WalletAccount wallet = wallets.get(position);
        holder.name.setText(wallet.getName());
        holder.address.setText(wallet.getWalletAddress());
        holder.selected.setChecked(wallet.isSelected());
        holder.selected.setOnClickListener(v -> {
            // The position is read at tap time, before the redraw, so it matches the tapped wallet
            // even if the row was first bound at another position. Example: with wallets A, B, C
            // and C's button tapped, the loop leaves only C selected and onToggle gets (2, true).
            int chosen = holder.getAdapterPosition();
            for (WalletAccount other : wallets) {
                other.setSelected(other == wallet);
            }
            notifyDataSetChanged();
            if (toggleListener != null) {
                toggleListener.onToggle(chosen, true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return wallets == null ? 0 : wallets.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;
        final RadioButton selected;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_wallet_user_name);
            address = view.findViewById(R.id.tv_wallet_address);
            selected = view.findViewById(R.id.rb_wallet_profile_bank_selected);
        }
    }
}
