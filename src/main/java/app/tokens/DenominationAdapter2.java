/*
 * Binds each Denomination to a list row. The row shows the count and value worded as notes or
 * coins, the row total, a picture for the value and, when present, a nested list of serial
 * numbers. Counts and values arrive as text and are parsed on every bind. Each bind of a row that
 * has serials gives the nested list a new SerialNumberAdapter. The holder's static getters give
 * the adapter access to the row's private views.
 */
package app.tokens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.List;

import androidx.core.content.ContextCompat;

import org.elnenor.token.R;
import org.elnenor.token.network.model.Denomination;

/**
 * Adapter for token denominations together with their serial numbers.
 */

public class DenominationAdapter2
        extends RecyclerView.Adapter<DenominationAdapter2.DenominationViewHolder> {

    private final Context context;
    private final List<Denomination> denominations;
    /**
     * Row totals use two fixed decimal places; for example, 1.5 shows as 1.50.
     */
    private final DecimalFormat formatter = new DecimalFormat("0.00");

    public DenominationAdapter2(Context context, List<Denomination> denominations) {
        this.context = context;
        // The list is kept as passed in, so changes to it appear only after the adapter is
        // notified.
        this.denominations = denominations;
    }

    @Override
    public void onBindViewHolder(@NonNull DenominationViewHolder holder, int position) {
        Denomination denomination = denominations.get(position);
        // The count must be integer text and the value decimal text; otherwise parsing throws
        // NumberFormatException and the bind fails.
        int count = Integer.parseInt(denomination.getCount());
        double amount = Double.parseDouble(denomination.getValue());
        //  If note
        if (amount >= 2) {
            if (count > 1) {
                DenominationViewHolder.getQuantityText(holder).setText(String.format(context.getResources().getString(R.string.text_token_of_notes), "" + denomination.getCount(), "" + denomination.getValue()));
            } else {
                DenominationViewHolder.getQuantityText(holder).setText(String.format(context.getResources().getString(R.string.text_token_of_note), "" + denomination.getCount(), "" + denomination.getValue()));
            }
        } else {
            if (count > 1) {
                DenominationViewHolder.getQuantityText(holder).setText(String.format(context.getResources().getString(R.string.text_token_of_coins), "" + denomination.getCount(), "" + denomination.getValue()));
            } else {
                DenominationViewHolder.getQuantityText(holder).setText(String.format(context.getResources().getString(R.string.text_token_of_coin), "" + denomination.getCount(), "" + denomination.getValue()));
            }
        }
        // The total is count times value, turned into a string and back before formatting. For
        // example, 3 and "0.5" give 1.5, which shows as 1.50.
        String totalAmountStr = String.valueOf(count * Double.parseDouble(denomination.getValue()));
        double totalValue = Double.parseDouble(totalAmountStr);
        DenominationViewHolder.getTotalAmountText(holder).setText(String.format(context.getResources().getString(R.string.text_transaction_amount), "" + formatter.format(totalValue)));
        // Matching is on the exact value text, so "500.0" and "500.00" pick the same picture.
        // "500" or any other text matches no case and leaves the image view as it was.
        switch (String.valueOf(denomination.getValue())) {
            case "2000.0":
            case "2000.00":
                DenominationViewHolder.getTokenImage(holder).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_note_two_thousand));
                break;
            case "200.0":
            case "200.00":
                DenominationViewHolder.getTokenImage(holder).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_note_two_hundred));
                break;
            case "500.0":
            case "500.00":
                DenominationViewHolder.getTokenImage(holder).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_note_five_hundred));
                break;
            case "10.0":
            case "10.00":
                DenominationViewHolder.getTokenImage(holder).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_note_ten));
                break;
            case "20.0":
            case "20.00":
                DenominationViewHolder.getTokenImage(holder).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_note_twenty));
                break;
            case "50.0":
            case "50.00":
                DenominationViewHolder.getTokenImage(holder).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_note_fifty));
                break;
            case "100.0":
            case "100.00":
                DenominationViewHolder.getTokenImage(holder).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_note_hundred));
                break;
            // The half unit is matched with and without a leading zero, and with one or two
            // decimals.
            case ".5":
            case ".50":
            case "0.5":
            case "0.50":
                DenominationViewHolder.getTokenImage(holder).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_fifty_paisa_new));
                break;
            case "5.0":
            case "5.00":
                DenominationViewHolder.getTokenImage(holder).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_note_five));
                break;
            case "1.0":
            case "1.00":
                DenominationViewHolder.getTokenImage(holder).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_coin_one));
                break;
            case "2.0":
            case "2.00":
                DenominationViewHolder.getTokenImage(holder).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_note_two));
                break;
        }

        if (denomination.getSerialNumber() != null && denomination.getSerialNumber().size() > 0) {
            // A new nested adapter is made on each bind; none is kept in the holder.
            SerialNumberAdapter adapter = new SerialNumberAdapter(context, denomination.getSerialNumber());
            // reverseLayout is true, so the serials are laid out from the bottom and the first
            // serial is the lowest row.
            DenominationViewHolder.getSerialList(holder).setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
            DenominationViewHolder.getSerialList(holder).setAdapter(adapter);
            DenominationViewHolder.getSerialList(holder).setVisibility(View.VISIBLE);
        } else {
            // This branch hides the list; the branch above shows it again when a recycled holder
            // is bound to a later row that does have serials.
            DenominationViewHolder.getSerialList(holder).setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public DenominationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without attaching to the parent, because RecyclerView adds it
        // itself.
        View lView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_token_and_serial_number, parent, false);
        return new DenominationViewHolder(lView);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (denominations != null) ? denominations.size() : 0;
    }

    /**
     * Class to store/hold the views of data object which is set to list cell.
     */
    public static class DenominationViewHolder extends RecyclerView.ViewHolder {
        /**
         * These views are looked up once in the constructor for each inflated row and reused on
         * every bind.
         */
        private final AppCompatImageView tokenImage;
        private final AppCompatTextView quantityText;
        private final AppCompatTextView totalAmountText;
        private RecyclerView serialList;

        public DenominationViewHolder(@NonNull View itemView) {
            super(itemView);
            tokenImage = itemView.findViewById(R.id.iv_token_image);
            quantityText = itemView.findViewById(R.id.tv_token_quantity);
            totalAmountText = itemView.findViewById(R.id.tv_token_total_amount);
            serialList = itemView.findViewById(R.id.rv_token_serial_number);
        }

        /**
         * Static accessors that take the holder; onBindViewHolder uses them to reach the private
         * views.
         */
        public static AppCompatTextView getQuantityText(DenominationViewHolder holder) {
            return holder.quantityText;
        }

        public static AppCompatTextView getTotalAmountText(DenominationViewHolder holder) {
            return holder.totalAmountText;
        }

        public static AppCompatImageView getTokenImage(DenominationViewHolder holder) {
            return holder.tokenImage;
        }

        public static RecyclerView getSerialList(DenominationViewHolder holder) {
            return holder.serialList;
        }
    }
}
