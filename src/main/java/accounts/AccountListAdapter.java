/*
 * Shows each AccountListItem as a row with its accName, accNo and a radio button checked from
 * isSelected. A tap on the row or on its radio button passes the row's current adapter position to
 * the AccountClickListener. The adapter itself changes no item and keeps no selection. For the
 * radio buttons to move, the listener's owner has to update isSelected in the list it passed in
 * and then notify the adapter.
 */
package accounts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.elnenor.token.R;
import org.elnenor.token.common.model.AccountListItem;

/**
 * The user's bank accounts to pay from or to, one radio row each; a tap reports the row's position.
 */
public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.ViewHolder> {

    /**
     * Told which row was tapped.
     */
    public interface AccountClickListener {
        void onAccountClicked(int position);
    }

    private final Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show after a notify
     * call; a null list counts as zero rows.
     */
    private final List<AccountListItem> items;
    private final AccountClickListener listener;

    public AccountListAdapter(Context context, List<AccountListItem> items, AccountClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_user_bank_details, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AccountListItem account = items.get(position);
        holder.bankName.setText(account.accName);
        holder.accountNo.setText(account.accNo);
        holder.selected.setChecked(account.isSelected);
        // Both the row and the radio button report the tap, because a click on the clickable
        // button is handled by the button and does not reach the row. The position is read when
        // the tap happens rather than captured from the bind-time position, so it still matches
        // after rows move.
        holder.itemView.setOnClickListener(v -> listener.onAccountClicked(holder.getAdapterPosition()));
        holder.selected.setOnClickListener(v -> listener.onAccountClicked(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView bankName;
        final TextView accountNo;
        final RadioButton selected;

        ViewHolder(View view) {
            super(view);
            bankName = view.findViewById(R.id.tv_wallet_bank_name);
            accountNo = view.findViewById(R.id.tv_wallet_bank_account_no);
            selected = view.findViewById(R.id.rb_bank_selected);
        }
    }
}
