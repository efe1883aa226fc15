/*
 * Shows the label of each LanguageItem as a plain text row. It holds no selection and sets no
 * click listener, so a choice has to be handled by whoever owns the RecyclerView. getItemCount
 * reads the list size with no null check, so the list given to the constructor must not be null.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import model.LanguageItem;

import org.elnenor.token.R;

/**
 * The languages to choose from.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

    private final Context context;
    /**
     * Kept by reference, so changes the caller makes appear after it notifies the adapter.
     */
    private final List<LanguageItem> languages;

    public LanguageAdapter(Context context, List<LanguageItem> languages) {
        this.context = context;
        this.languages = languages;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.languages_list_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.label.setText(languages.get(position).getLabel());
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView label;

        ViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.tv_language);
        }
    }
}
