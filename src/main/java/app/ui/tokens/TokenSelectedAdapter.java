/*
 * Shows the selected tokens, one row each, with a quantity line, the total value and a
 * denomination image. onBindViewHolder chooses among four quantity strings: note or coin depending
 * on whether the amount is at least 2, and singular or plural depending on whether the count
 * exceeds 1. The amount in that line goes through a two-decimal format. The total goes through
 * AppUtils.formatAmount. The image comes from matching the amount's plain string form, which is
 * not the two-decimal form used in the text.
 */
package app.ui.tokens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.List;

import org.elnenor.token.R;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.model.Token;

import androidx.core.content.ContextCompat;

public class TokenSelectedAdapter extends RecyclerView.Adapter<TokenSelectedAdapter.TokenSelectedHolder> {

    private final Context context;
    private final List<Token> tokens;
    /**
     * Always prints two decimal places, so 0.5 appears as "0.50" and 10 as "10.00". The image
     * switch below does not use it.
     */
    private final DecimalFormat amountFormat = new DecimalFormat("0.00");

    /**
     * An inner class, so the adapter can read its private view fields directly while binding.
     */
    public class TokenSelectedHolder extends RecyclerView.ViewHolder {
        private final AppCompatImageView imageView;
        private final AppCompatTextView quantityText;
        private final AppCompatTextView totalAmountText;

        public TokenSelectedHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.iv_token_image);
            quantityText = view.findViewById(R.id.tv_token_quantity);
            totalAmountText = view.findViewById(R.id.tv_token_total_amount);
        }
    }

    /**
     * tokens may be null; getItemCount then reports zero, and binding never runs.
     */
    public TokenSelectedAdapter(Context context, final List<Token> tokens) {
        this.context = context;
        this.tokens = tokens;
    }

    @Override
    public void onBindViewHolder(@NonNull TokenSelectedHolder holderToken, int i) {

        Token token = tokens.get(i);

        // Amounts of 2 and above count as notes and smaller ones as coins. For example, 2.0 uses
        // the note strings, while 1.0 and 0.5 use the coin strings.
        if (token.getAmount() >= 2) {

            // Only a count above 1 picks the plural string; a count of 1, or of 0, uses the
            // singular one.
            if (token.getCount() > 1) {
                holderToken.quantityText.setText(
                        String.format(
                                context.getResources().getString(R.string.text_token_of_notes),
                                "" + token.getCount(),
                                "" + amountFormat.format(token.getAmount())
                        )
                );

            } else {

                holderToken.quantityText.setText(
                        String.format(
                                context.getResources().getString(R.string.text_token_of_note),
                                "" + token.getCount(),
                                "" + amountFormat.format(token.getAmount())
                        )
                );

            }

        } else {

            // Same singular/plural split as above, using the coin strings.
            if (token.getCount() > 1) {
                holderToken.quantityText.setText(
                        String.format(
                                context.getResources().getString(R.string.text_token_of_coins),
                                "" + token.getCount(),
                                "" + amountFormat.format(token.getAmount())
                        )
                );

            } else {

                holderToken.quantityText.setText(
                        String.format(
                                context.getResources().getString(R.string.text_token_of_coin),
                                "" + token.getCount(),
                                "" + amountFormat.format(token.getAmount())
                        )
                );

            }
        }


        // The total passes through AppUtils.formatAmount rather than amountFormat; for example,
        // count 3 at 0.5 passes 1.5 to it.
        holderToken.totalAmountText.setText(String.format(context.getResources().getString(R.string.text_transaction_amount), "" + AppUtils.getInstance().formatAmount(token.getCount() * token.getAmount())));
        // Token image is chosen by the denomination's string form
        switch (String.valueOf(token.getAmount())) {
            case "2000.00":
            case "2000.0":
                holderToken.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_note_two_thousand));
                break;
            case ".5":
            case ".50":
            case "0.5":
                holderToken.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_fifty_paisa_new));
                break;
            case "1.0":
            case "1.00":
                holderToken.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_coin_one));
                break;
            case "2.0":
            case "2.00":
                holderToken.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_note_two));
                break;
            case "5.0":
            case "5.00":
                holderToken.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_note_five));
                break;
            case "10.0":
            case "10.00":
                holderToken.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_note_ten));
                break;
            case "20.0":
            case "20.00":
                holderToken.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_note_twenty));
                break;
            case "50.0":
            case "50.00":
                holderToken.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_note_fifty));
                break;
            case "100.0":
            case "100.00":
                holderToken.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_note_hundred));
                break;
            case "200.0":
            case "200.00":
                holderToken.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_note_two_hundred));
                break;
            case "500.0":
            case "500.00":
                holderToken.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_note_five_hundred));
                break;
            default:
                break;
        }


    }

    @NonNull
    @Override
    public TokenSelectedHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the adapter's own context; the view group is passed only for layout
        // params, with attach set to false because RecyclerView adds the row itself.
        View messageView = LayoutInflater.from(context).inflate(R.layout.list_item_token_selected, viewGroup, false);
        return new TokenSelectedHolder(messageView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return tokens != null ? tokens.size() : 0;
    }
}
