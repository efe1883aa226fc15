/*
 * Lists linked bank accounts, one row per AccountListItem, each inflated from
 * list_item_linked_account. bind fills in the holder's name and IFSC and builds a bank label from
 * the bank code and the last characters of the account number. The string isDefault decides
 * whether the row shows a primary badge or a set-as-primary action. Tapping set-as-primary calls
 * onStatusClicked, which sends the adapter position and the literal "status" to the
 * MessageListener given by setListener. The selection checkbox is set from isSelected and then
 * hidden on every bind.
 */
package app.adapter2;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import org.elnenor.token.R;
import org.elnenor.token.common.model.AccountListItem;
import org.elnenor.token.utils.AppUtils;

import app.constants.MessageListener;

public class LinkedAccountAdapter extends RecyclerView.Adapter<LinkedAccountAdapter.LinkedAccountViewHolder> {


    private Context context;
    /**
     * getItemCount calls size on this list with no null check, so it must hold a list before the
     * RecyclerView asks for its count.
     */
    public List<AccountListItem> items;
    /**
     * Null until setListener is called, and onStatusClicked dereferences it.
     */
    private MessageListener listener;

    public LinkedAccountAdapter(Context context, List<AccountListItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public LinkedAccountAdapter.LinkedAccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_linked_account, parent, false);
        return new LinkedAccountViewHolder(view);
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull LinkedAccountViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class LinkedAccountViewHolder extends RecyclerView.ViewHolder {

        private AccountListItem item;

        public LinkedAccountViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind (AccountListItem item) {
        this.item = item;

            TextView userNameTv = itemView.findViewById(R.id.tv_wallet_bank_user_name);
            TextView bankNameTv = itemView.findViewById(R.id.tv_wallet_bank_name);
            TextView bankIfcCode = itemView.findViewById(R.id.tv_wallet_bank_account_ifsc);
            TextView tvPrimary = itemView.findViewById(R.id.tv_account_status_primary);
            TextView tvSetAsPrimary = itemView.findViewById(R.id.tv_account_set_status);
            AppCompatImageView ivbankIcon = itemView.findViewById(R.id.iv_wallet_profile_bank_icon);
            CheckBox cbAccountStatus = itemView.findViewById(R.id.cb_wallet_profile_bank_selected);
            CardView cardView = itemView.findViewById(R.id.cv_about_wallet_bank_details);

            // Both branches set the state explicitly, so a recycled row never keeps the previous
            // item's check.
            if (item.isSelected) {
                cbAccountStatus.setChecked(true);
            } else {
                cbAccountStatus.setChecked(false);
            }

            if (item.accName !=null) {
                userNameTv.setText(item.accName);
            }

            // isDefault is a String compared with "true" ignoring case, so "TRUE" shows the
            // primary badge and any other non-null value shows the set-as-primary action; when it
            // is null, both views keep their previous visibility.
            if (item.isDefault!=null){
                if (item.isDefault.equalsIgnoreCase("true")){
                    tvPrimary.setVisibility(View.VISIBLE);
                    tvSetAsPrimary.setVisibility(View.GONE);
                } else {
                    tvPrimary.setVisibility(View.GONE);
                    tvSetAsPrimary.setVisibility(View.VISIBLE);
                }
            }

            // The click listener is replaced on each bind, so it always acts for the holder's
            // current row.
            tvSetAsPrimary.setOnClickListener(v -> {
                onStatusClicked(v);
            });


            if (item.ifsc != null) {
                bankIfcCode.setText(item.ifsc);
            }

            if (item.bankCode !=null){

                // The label is bankCode, then a space, then AppUtils lastChars(4, accNo).
                bankNameTv.setText((item.bankCode)+" "+ AppUtils.getInstance().lastChars(4,  item.accNo));
                switch (item.bankCode.toLowerCase(Locale.ROOT)){
                    case "ICIC":
                    case "icici":
                    case "icici bank" :
                        ivbankIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bank));
                        break;
                    case "SBI":
                    case "state bank of india":
                        ivbankIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bank));
                        break;
                    case "IDFC":
                    case "idfc first":
                    case "idfc first bank":
                    case "idfc bank":
                        ivbankIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bank));
                        break;
                    default:
                        ivbankIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bank));
                }
                ivbankIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_hdfc));
            }


            if (item.accName != null) {
                userNameTv.setText(item.accName);
            }

            // Hidden after its checked state is set, so the state still follows isSelected but is
            // never seen.
            cbAccountStatus.setVisibility(View.GONE);

        }

        private void onStatusClicked(View view){
            // The fixed tag "status" tells the listener which action fired, and the position is
            // read at click time.
            listener.onMessage(getAdapterPosition(), "status");

        }

    }
}
