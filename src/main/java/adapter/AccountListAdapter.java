/*
 * Lists one bank's accounts. Every row shows the bank name given to the constructor, with the
 * item's accNo and a radio button. This adapter keeps the single choice itself: a tap marks the
 * tapped item selected and every other item unselected, redraws all rows, then hands the item to
 * the AccountSelectListener.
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

import org.elnenor.token.R;
import org.elnenor.token.common.model.AccountListItem;

/**
 * The accounts a bank holds for the user, to pick the one to link to the wallet.
 */
public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.ViewHolder> {

    /**
     * Told which account was picked.
     */
    public interface AccountSelectListener {
        void onAccountSelected(AccountListItem account);
    }

    private final Context context;
    private final String bankName;
    /**
     * Public and shared with the caller by reference, so the selection loop writes isSelected into
     * the caller's own items and the caller sees the choice there.
     */
    public List<AccountListItem> items;
    /**
     * Not final, so setListener can replace it; it must be set before any tap, because the tap
     * calls it without a null check.
     */
    private AccountSelectListener listener;

    public AccountListAdapter(Context context, String bankName, List<AccountListItem> items, AccountSelectListener listener) {
        this.context = context;
        this.bankName = bankName;
        this.items = items;
        this.listener = listener;
    }

    public void setListener(AccountSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_bank_account_details, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AccountListItem account = items.get(position);
        holder.bankName.setText(bankName);
        holder.accountNo.setText(account.accNo);
        holder.selected.setChecked(account.isSelected);
        // One listener serves both the row and the radio button. Example: with three items and the
        // second tapped, the loop sets false, true, false by identity (==, not equals), so two
        // equal-looking items never both end up checked. notifyDataSetChanged then rebinds every
        // row, clearing the old check before the listener is told.
        View.OnClickListener select = v -> {
            for (AccountListItem item : items) {
                item.isSelected = item == account;
            }
            notifyDataSetChanged();
            listener.onAccountSelected(account);
        };
        holder.itemView.setOnClickListener(select);
        holder.selected.setOnClickListener(select);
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
