/*
 * Shows contacts as rows with coloured initials circles. When showIcons is true, an entry with an
 * empty name becomes an expand or collapse toggle row instead. Tapping the initials passes that
 * contact's message to the DashboardCallback's showMessage. Tapping the toggle calls
 * onProgressChanged with the opposite of the expanded flag. The list passed in is kept by
 * reference and read on every bind.
 */
package app.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import org.elnenor.token.R;
import org.elnenor.token.dashboard.DashboardCallback;
import androidx.core.content.ContextCompat;
import people.Contact;

/**
 * Recycler view used to show people in the people section of the dashboard.
 * View is represented in {@link R.layout.row_dashboard_people} layout.
 *
 */

public class PeopleAdapter extends RecyclerView.Adapter<PeopleAdapter.PersonViewHolder> {
    /**
     * Kept by reference; changes made by the owner show up at the next bind.
     */
    private final ArrayList<Contact> people;
    private final Context context;
    private boolean showIcons;
    /**
     * Set only at construction; decides which value the toggle sends to the callback.
     */
    private boolean expanded;

    private final DashboardCallback listener;

    /**
     * Constructor with params
     *
     * @param people       The arraylist of people to be shown.
     * @param context      The context
     * @param showIcons    show the expand icon for entries without a name
     * @param expanded     expanded or compress
     * @param listener     The cta listener
     */
    public PeopleAdapter(
            ArrayList<Contact> people,
            Context context,
            boolean showIcons,
            boolean expanded,
            DashboardCallback listener) {
        this.people = people;
        this.context = context;
        this.showIcons = showIcons;
        this.expanded = expanded;
        this.listener = listener;
    }

    // For tinting the initials background
    private int pickColor(int pos) {
        // Looks up the colour array by name at run time; an identifier of 0 means it was not
        // found, and the colour stays opaque black. The position wraps with modulo, so with 10
        // colours position 12 uses index 2. An empty array makes the modulo throw, which the catch
        // turns into red.
        try {
            final int arrId = context.getResources().getIdentifier("mdcolor_300", "array", context.getApplicationContext().getPackageName());
            int color = 0xFF000000;
            if (arrId != 0) {
                TypedArray ta = context.getResources().obtainTypedArray(arrId);
                int idx = pos % ta.length();
                color = ta.getColor(idx, 0xFF000000);
                ta.recycle();
            }
            final int ret;
            // getColor's default is opaque black, so only a stored value of 0 reaches the red
            // fallback.
            if (color != 0) {
                ret = color;
            } else {
                ret = 0xFFFF0000;
            }
            return ret;
        } catch (Exception ex) {
            return 0xFFFF0000;
        }
    }

    @Override
    public void onBindViewHolder(PersonViewHolder holder, int position) {
        Contact person = people.get(position);
        holder.nameView.setText(person.getName());
        String title = person.getName();
        // Placeholder rows hide the initials circle and show the toggle icon instead.
        if (showIcons && TextUtils.isEmpty(title)) {
            holder.initialsView.setVisibility(View.GONE);
            holder.expandIcon.setVisibility(View.VISIBLE);
            // Only a nameless entry at position 9 shows "more" with the expand icon; a nameless
            // entry at any other position shows "less".
            if (position == 9) {
                holder.expandIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_expand));
                holder.nameView.setText(context.getResources().getString(R.string.text_more));
            } else {
                holder.nameView.setText(context.getResources().getString(R.string.text_less));
                holder.expandIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_expand_less));
            }
        } else {
            StringBuilder initialOfUserName = new StringBuilder();
            // Spaces are removed before extracting initials, so they never become part of the
            // result.
            if (title.contains(" ")) {
                title = title.replaceAll(" ", "");
            }
            // With any uppercase letter, every uppercase character is kept in order, so "Mary Ann
            // Lee" gives "MAL". Otherwise the first character is uppercased, so "bob" gives "B".
            // An empty name gives empty initials.
            if (title.matches(".*[A-Z].*")) {
                for (int i = 0; i < title.length(); i++) {
                    char c = title.charAt(i);
                    if (Character.isUpperCase(c)) {
                        initialOfUserName.append(title.charAt(i));
                    }
                }
            } else if (!TextUtils.isEmpty(title)) {
                initialOfUserName = new StringBuilder(title.substring(0, 1).toUpperCase(Locale.ROOT));
            }

            // Trims to the first two initials, so "MAL" becomes "MA".
            if (initialOfUserName.toString().length() > 2) {
                initialOfUserName = new StringBuilder(initialOfUserName.substring(0, 2));
            }
            // Visibility is set explicitly because a reused holder may have last shown a
            // placeholder row.
            holder.nameView.setVisibility(View.VISIBLE);
            holder.initialsView.setVisibility(View.VISIBLE);
            holder.expandIcon.setVisibility(View.GONE);
            holder.initialsView.setText(initialOfUserName.toString());
            // A new oval is built on each bind and coloured by position, so the colour follows the
            // row's place, not the contact.
            GradientDrawable shapeDrawable = new GradientDrawable();
            shapeDrawable.setShape(GradientDrawable.OVAL);
            shapeDrawable.setColor(pickColor(position));
            holder.initialsView.setBackground(shapeDrawable);
        }
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_dashboard_people, parent, false);
        return new PersonViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return people != null ? people.size() : 0;
    }

    public class PersonViewHolder extends RecyclerView.ViewHolder {
        private final ImageView expandIcon;
        private final AppCompatTextView nameView,initialsView;

        public PersonViewHolder(View itemView) {
            super(itemView);
            expandIcon = (ImageView) itemView.findViewById(R.id.iv_people_expand);
            nameView = (AppCompatTextView) itemView.findViewById(R.id.tv_row_people_profile_name);
            initialsView = itemView.findViewById(R.id.tv_row_people_initials);
            initialsView.setOnClickListener(this::onInitialsClick);
            expandIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sends the opposite of expanded: true asks to expand, false to collapse.
                    if (expanded) {
                        listener.onProgressChanged(false);
                    } else {
                        listener.onProgressChanged(true);
                    }
                }
            });
        }

        private void onInitialsClick(View view) {
            // Ignores taps on a holder with no position or an index past the current list end.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION || pos >= people.size()) {
                return;
            }
            listener.showMessage(people.get(pos).getMessage());
        }
    }
}
