/*
 * Binds a list of Denomination entries to RecyclerView rows. Each row shows a count line, a total
 * amount and an icon. The count line uses note wording for values of 2 or more and coin wording
 * below that, each in singular or plural form. The total is count times value, always shown with
 * two decimals. The icon is picked by matching the value text exactly. The adapter keeps the list
 * it is given, and a null list shows zero rows.
 */
package app.tokens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import java.text.DecimalFormat;
import java.util.List;

import org.elnenor.token.R;
import org.elnenor.token.network.model.Denomination;

public class DenominationAdapter extends RecyclerView.Adapter<DenominationAdapter.ViewHolder> {

    private final List<Denomination> denominations;
    private final Context context;
    /**
     * Always two decimals: 5 becomes "5.00" and 1.5 becomes "1.50".
     */
    private final DecimalFormat amountFormat = new DecimalFormat("0.00");

    public DenominationAdapter(Context context, List<Denomination> denominations) {
        this.context = context;
        this.denominations = denominations;
    }

    /**
     * Looks up the three child views once per inflated row, so later bindings reuse them without
     * searching the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView imageView;
        public AppCompatTextView quantityView;
        public AppCompatTextView amountView;

        public ViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.iv_token_image);
            quantityView = v.findViewById(R.id.tv_token_quantity);
            amountView = v.findViewById(R.id.tv_token_total_amount);
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Denomination denomination = denominations.get(position);
        // Count and value arrive as strings, and text that is not numeric throws
        // NumberFormatException here and fails the binding.
        int quantity = Integer.parseInt(denomination.getCount());
        double value = Double.parseDouble(denomination.getValue());

        // The value sets the wording: 2, 5 and higher get the note strings, while 1 and 0.5 fall
        // through to the coin strings.
        if (value >= 2) {
            // Only counts above 1 take the plural resource, so 0 and 1 both use the singular one;
            // each format receives the count and the value as received.
            if (quantity > 1) {
                holder.quantityView.setText(String.format(context.getResources().getString(R.string.text_token_of_notes), "" + denomination.getCount(), "" + denomination.getValue()));
            } else {
                holder.quantityView.setText(String.format(context.getResources().getString(R.string.text_token_of_note), "" + denomination.getCount(), "" + denomination.getValue()));
            }
        } else {
            if (quantity > 1) {
                holder.quantityView.setText(String.format(context.getResources().getString(R.string.text_token_of_coins), "" + denomination.getCount(), "" + denomination.getValue()));
            } else {
                holder.quantityView.setText(String.format(context.getResources().getString(R.string.text_token_of_coin), "" + denomination.getCount(), "" + denomination.getValue()));
            }
        }
        // The product is a double: count "3" with value "0.5" gives 1.5, which the next statement
        // parses back and formats as "1.50".
        String totalValue = String.valueOf(quantity * Double.parseDouble(denomination.getValue()));

        holder.amountView.setText(String.format(context.getResources().getString(
                R.string.text_transaction_amount), "" + amountFormat.format(Double.parseDouble(totalValue))));
        // The match is on the raw value text, so each amount is listed as both "X.0" and "X.00".
        // Any other spelling, such as "10" or "1.000", matches no case and leaves the image view
        // untouched, so a recycled holder keeps the icon from its previous binding.
        switch (String.valueOf(denomination.getValue())) {
            case "1.0":
            case "1.00":
                holder.imageView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icon_coin_one));
                break;

            case "2.0":
            case "2.00":
                holder.imageView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icon_note_two));
                break;

            case "5.0":
            case "5.00":
                holder.imageView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icon_note_five));
                break;

            case "10.0":
            case "10.00":
                holder.imageView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icon_note_ten));
                break;

            case "20.0":
            case "20.00":
                holder.imageView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icon_note_twenty));
                break;

            case "50.0":
            case "50.00":
                holder.imageView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icon_note_fifty));
                break;

            case "100.0":
            case "100.00":
                holder.imageView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icon_note_hundred));
                break;

            case "200.0":
            case "200.00":
                holder.imageView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icon_note_two_hundred));
                break;

            case "500.0":
            case "500.00":
                holder.imageView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icon_note_five_hundred));
                break;

            case "0.5":
            case "0.50":
                holder.imageView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icon_fifty_paisa_new));
                break;

            case "2000.0":
            case "2000.00":
                holder.imageView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icon_note_two_thousand));
                break;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; inflating
        // against the parent still applies its layout parameters.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_token_chosen, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount() {
        // With a null list this returns 0, so onBindViewHolder is never called and never
        // dereferences the list.
        return denominations != null ? denominations.size() : 0;
    }
}
