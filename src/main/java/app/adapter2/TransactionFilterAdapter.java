/*
 * Shows transaction filter options as radio-button rows, one per FilterOption. onBindViewHolder
 * checks the radio and uses the medium Roboto font when the option's isSelected is true; otherwise
 * it unchecks the radio and uses the regular font. A click on either the radio or the whole row
 * sends the row's position to the StepListener set by setListener. The adapter never changes
 * selection itself, so the caller must update the options' isSelected and notify the adapter
 * before the change shows.
 */
package app.adapter2;

import androidx.core.content.res.ResourcesCompat;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.elnenor.token.R;

import app.constants.StepListener;
import model.FilterOption;

public class TransactionFilterAdapter extends RecyclerView.Adapter<TransactionFilterAdapter.FilterViewHolder> {

    private Context context;
    /**
     * Read directly by position; a null list gives zero rows.
     */
    public List<FilterOption> items;
    /**
     * Null until setListener is called, and both click handlers dereference it.
     */
    private StepListener listener;

    public TransactionFilterAdapter(Context context, List<FilterOption> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_filter_transaction, parent, false);
        return new FilterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {

        // Both branches set the typeface and the checked state, so a recycled row never keeps the
        // previous option's styling.
        if (items.get(position).isSelected()) {

                Typeface typeface = null;

            // Resources.getFont exists only from API 26; older devices load the same font resource
            // through ResourcesCompat.getFont.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                typeface = context.getResources().getFont(R.font.roboto_medium);// for version 26 and above
            } else {
                typeface = ResourcesCompat.getFont(context, R.font.roboto_medium);
            }

            holder.radioButton.setTypeface(typeface);

            holder.radioButton.setChecked(true);
        } else {

            Typeface typeface = null;

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                typeface = context.getResources().getFont(R.font.roboto_regular);// for version 26 and above
            } else {
                typeface = ResourcesCompat.getFont(context, R.font.roboto_regular);
            }

            holder.radioButton.setTypeface(typeface);

            holder.radioButton.setChecked(false);
        }

        holder.radioButton.setText(items.get(position).getTitle());
        // Both lambdas pass the position captured when this bind ran, not one read at click time.
        holder.radioButton.setOnClickListener(v -> onRadioClicked(position, v));
        holder.container.setOnClickListener(v -> onRowClicked(position, v));
    }

    private void onRadioClicked(int position, View v) {
        listener.onStep(position);
    }

    private void onRowClicked(int position, View v) {
        listener.onStep(position);
    }

    public void setListener(StepListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {

        private LinearLayoutCompat container;
        private AppCompatRadioButton radioButton;

        /**
         * The row container and radio button are found once here and reused on every bind.
         */
        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.ll_transaction_filter);
            radioButton = itemView.findViewById(R.id.rb_transaction_filter);
        }
    }
}
