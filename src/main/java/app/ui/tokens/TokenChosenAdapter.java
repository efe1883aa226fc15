/*
 * Shows a list of tokens, one row each, with the quantity and denomination, the total value and
 * the serial number. onCreateViewHolder inflates a row and the holder looks up its four views
 * once. onBindViewHolder then fills them from the token at that position, using format strings
 * from the context's resources. It picks the image by matching the amount's string form against a
 * fixed set of denominations. The list is read by position on each bind, and a null list counts as
 * empty.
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

import java.util.List;

import org.elnenor.token.R;
import org.elnenor.token.utils.model.Token;

import androidx.core.content.ContextCompat;

public class TokenChosenAdapter extends RecyclerView.Adapter<TokenChosenAdapter.TokenChosenHolder> {

    /**
     * Used both to read the format strings and to load the drawables when each row is bound.
     */
    private final Context context;

    /**
     * The caller's list is kept by reference, so each bind reads whatever the list holds at that
     * time.
     */
    private final List<Token> tokens;

    /**
     * Looks up the row's views once, when the holder is created, so that binding a recycled row
     * does no further findViewById calls.
     */
    public static class TokenChosenHolder extends RecyclerView.ViewHolder{
        public AppCompatImageView  imageView;
        public AppCompatTextView quantityText;
        public AppCompatTextView totalAmountText;
        public AppCompatTextView serialNumberText;

        public TokenChosenHolder(View itemView){
            super(itemView);

            imageView = itemView.findViewById(R.id.iv_token_image);
            quantityText = itemView.findViewById(R.id.tv_token_quantity);
            totalAmountText = itemView.findViewById(R.id.tv_token_total_amount);
            serialNumberText = itemView.findViewById(R.id.tv_serial_number);
        }
    }

    /**
     * tokens may be null; getItemCount then reports zero, so onBindViewHolder never indexes into
     * it.
     */
    public TokenChosenAdapter(Context context, final List<Token> tokens){
        this.context = context;
        this.tokens = tokens;
    }

    @NonNull
    @Override
    public TokenChosenHolder onCreateViewHolder(@NonNull ViewGroup parent, int itemType) {

        // The parent is passed so the row gets its layout params, with attach set to false because
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_token_chosen_and_serial_number, parent, false);
        return new TokenChosenHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TokenChosenHolder holderToken, int i) {
        Token token = tokens.get(i);
        // The count and the amount are turned into strings by concatenation, with no fixed decimal
        // places. For example, count 3 with amount 10.0 fills the template with "3" and "10.0".
        holderToken.quantityText.setText(String.format(context.getResources().getString(R.string.text_token_of), ""+token.getCount(), ""+token.getAmount()));
        // The total is the product of count and amount, formatted the same way; count 3 at 10.0
        // gives "30.0".
        holderToken.totalAmountText.setText(String.format(context.getResources().getString(R.string.text_transaction_amount), "" + token.getCount() * token.getAmount()));
        holderToken.serialNumberText.setText(String.format(context.getResources().getString(R.string.text_serial_number), token.getTokenId()));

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

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return tokens != null ? tokens.size(): 0;
    }
}
