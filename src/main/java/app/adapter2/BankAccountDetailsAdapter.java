/*
 * Shows a list of bank accounts in a RecyclerView, one row per AccountListItem, each inflated from
 * list_item_bank_account_details. onBindViewHolder passes the item at a position to the holder's
 * bind, which fills in the account name, the masked account number, the IFSC code and the icon,
 * and then wires the row click. A row click reports the adapter position and the item's isAdded
 * flag to the ToggleListener given through setListener. The bank name passed to the constructor is
 * shared by every row.
 */
package app.adapter2;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.elnenor.token.R;
import org.elnenor.token.common.model.AccountListItem;
import org.elnenor.token.utils.AppUtils;

import app.constants.ToggleListener;

public class BankAccountDetailsAdapter extends RecyclerView.Adapter<BankAccountDetailsAdapter.BankAccountViewHolder> {


    private Context context;
    /**
     * Public and read directly for counting and binding, so replacing or changing it needs a
     * matching notify call before rows redraw; a null list gives zero rows.
     */
    public List<AccountListItem> items;
    /**
     * Stays null until setListener is called, and the row click handler dereferences it.
     */
    private ToggleListener listener;
    /**
     * Must not be null, because bind calls equalsIgnoreCase on it for every row.
     */
    private String bankName;

    public BankAccountDetailsAdapter(Context context, String bankName, List<AccountListItem> items) {
        this.context = context;
        this.items = items;
        this.bankName = bankName;
    }

    @NonNull
    @Override
    public BankAccountDetailsAdapter.BankAccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_bank_account_details, parent, false);
        return new BankAccountViewHolder(view);
    }

    public void setListener(ToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull BankAccountViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class BankAccountViewHolder extends RecyclerView.ViewHolder {

        private AccountListItem item;

        public BankAccountViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(AccountListItem item) {

            // The click handler reads this field when the click happens, so a recycled holder
            // reports the item it was bound to last.
            this.item = item;

            // Views are looked up on every bind; they are not cached in the holder.
            TextView userNameTv = itemView.findViewById(R.id.tv_bank_user_name);
            TextView bankACNTv = itemView.findViewById(R.id.tv_wallet_bank_account_no);
            AppCompatImageView bankIcon = itemView.findViewById(R.id.iv_wallet_profile_bank_icon);
            TextView ifscCode = itemView.findViewById(R.id.tv_bank_ifc_code);
            RelativeLayout rlMain = itemView.findViewById(R.id.rl_bank_account_details);

            // Name and number are set only when present, so a missing value leaves whatever text
            // the recycled view showed before.
            if (item != null) {
                if (item.accName != null) {
                    userNameTv.setText(item.accName);
                }
            }

            if (item != null && item.accNo != null) {
                // The raw account number goes through AppUtils maskNumber before it is displayed.
                bankACNTv.setText(AppUtils.getInstance().maskNumber(item.accNo));
            }

            if (bankName.equalsIgnoreCase("ICICI")) {
                bankIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bank));
            } else if (bankName.equalsIgnoreCase("IDFC")) {
                bankIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bank));
            } else if (bankName.equalsIgnoreCase("SBI") || bankName.equalsIgnoreCase("STATE BANK OF INDIA")) {
                bankIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bank));
            } else if (bankName.equalsIgnoreCase("YES")) {
                bankIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bank));
            } else {
                if (item != null && item.bankCode != null) {
                    if (item.bankCode.equalsIgnoreCase("ICICI")) {
                        bankIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bank));
                    } else if (item.bankCode.equalsIgnoreCase("IDFC")) {
                        bankIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bank));
                    } else if (item.bankCode.equalsIgnoreCase("SBI") || bankName.equalsIgnoreCase("STATE BANK OF INDIA")) {
                        bankIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bank));
                    } else {
                        bankIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bank));
                    }
                }
            }

            bankIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_hdfc));

            // TextUtils.isEmpty treats both null and "" as empty, so an absent IFSC leaves the
            // previous text in place.
            if (!TextUtils.isEmpty(item.ifsc)) {
                ifscCode.setText(item.ifsc);
            }

            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so the index follows later inserts
                    // or moves, and it is RecyclerView.NO_POSITION while the row is being removed.
                    listener.onToggle(getAdapterPosition(), BankAccountViewHolder.this.item.isAdded);
                }
            });

        }
    }
}
