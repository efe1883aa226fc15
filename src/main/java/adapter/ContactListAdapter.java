/*
 * Shows ContactItem rows with a one-letter initial, the name and the number, and filters them as
 * the user types. The constructor keeps the full list and shows all of it. The Filter builds a new
 * list of matches from the full list, and publishResults makes that list the shown one and
 * redraws. A tap hands the contact's phone number, not the contact, to the ContactSelectListener.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import contacts.ContactItem;

import org.elnenor.token.R;

/**
 * Phone-book contacts, filtered by name or number as the user types; a tap reports the contact's number.
 */
public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ViewHolder> implements Filterable {

    /**
     * Told the phone number of the tapped contact.
     */
    public interface ContactSelectListener {
        void onContactSelected(String phoneNumber);
    }

    private final Context context;
    private final List<ContactItem> allContacts;
    private List<ContactItem> shown;
    private final ContactSelectListener listener;

    public ContactListAdapter(Context context, List<ContactItem> contacts, ContactSelectListener listener) {
        this.context = context;
        // A null list becomes an empty one, so counting and filtering work on an empty list;
        // otherwise the caller's list is kept by reference.
        this.allContacts = contacts == null ? new ArrayList<>() : contacts;
        this.shown = allContacts;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_contact_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ContactItem contact = shown.get(position);
        String name = contact.getName() == null ? "" : contact.getName();
        // The initial is the name's first character, upper-cased with Locale.ROOT; a null or empty
        // name shows empty text and no initial. Example: "dentist" shows "D" and "dentist".
        holder.initial.setText(name.isEmpty() ? "" : name.substring(0, 1).toUpperCase(Locale.ROOT));
        holder.name.setText(name);
        holder.number.setText(contact.getPhoneNumber());
        holder.itemView.setOnClickListener(v -> listener.onContactSelected(contact.getPhoneNumber()));
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence query) {
                // The query is lower-cased, and that text is tested against the lower-cased name
                // and the raw number. Example: "55" keeps every contact whose number contains 55
                // even when the name does not match, and a null query keeps everyone.
                String text = query == null ? "" : query.toString().toLowerCase(Locale.ROOT);
                List<ContactItem> matches = new ArrayList<>();
                for (ContactItem contact : allContacts) {
                    // String.valueOf turns a null name or number into "null", so the test does not
                    // throw.
                    if (String.valueOf(contact.getName()).toLowerCase(Locale.ROOT).contains(text)
                            || String.valueOf(contact.getPhoneNumber()).contains(text)) {
                        matches.add(contact);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence query, FilterResults results) {
                // The shown list becomes a fresh ArrayList of matches. allContacts is never
                // changed by filtering, so clearing the query restores every contact.
                shown = (List<ContactItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView initial;
        final TextView name;
        final TextView number;

        ViewHolder(View view) {
            super(view);
            initial = view.findViewById(R.id.tv_row_contact_initial_name);
            name = view.findViewById(R.id.tv_row_contact_name);
            number = view.findViewById(R.id.tv_row_contact_number);
        }
    }
}
