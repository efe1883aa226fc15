/*
 * Shows a list of serial number strings, one formatted row each, as the nested list inside a
 * denomination row. The list is kept as passed in, and a null list yields no rows.
 */
package app.tokens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.elnenor.token.R;

/**
 * Adapter for the serial numbers of a token denomination.
 */

public class SerialNumberAdapter
        extends RecyclerView.Adapter<SerialNumberAdapter.SerialNumberViewHolder> {

    private final Context context;
    private final List<String> serialNumbers;

    public SerialNumberAdapter(Context context, List<String> serialNumbers) {
        this.context = context;
        this.serialNumbers = serialNumbers;
    }

    @Override
    public void onBindViewHolder(@NonNull SerialNumberViewHolder holder, int position) {
        // An empty serial skips setText, so the row keeps whatever text its layout or an earlier
        // bind left there. The null check never fails here, because getItemCount returns 0 for a
        // null list and so no bind happens.
        if (serialNumbers != null && !serialNumbers.get(position).isEmpty()) {
            SerialNumberViewHolder.getSerialText(holder).setText(String.format(context.getResources().getString(R.string.text_serial_number), serialNumbers.get(position)));
        }
    }

    @NonNull
    @Override
    public SerialNumberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without attaching; RecyclerView attaches it.
        View lView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_token_serial_number, parent, false);
        return new
                SerialNumberViewHolder(lView);
    }

    @Override
    public int getItemCount() {
        return (serialNumbers != null) ? serialNumbers.size() : 0;
    }

    /**
     * Class to store/hold the views of data object which is set to list cell.
     */
    public static class SerialNumberViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView serialText;

        public SerialNumberViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once when the row is inflated.
            serialText = itemView.findViewById(R.id.tv_serial_number);
        }

        public static AppCompatTextView getSerialText(SerialNumberViewHolder holder) {
            return holder.serialText;
        }
    }
}
