/*
 * Renders profile menu rows from a list of ProfileItem, each with a title, an optional subtitle
 * and an icon resource. A tap on a row passes the adapter position and the item's title to the
 * ErrorListener given to the constructor. The receiver can therefore tell rows apart by either
 * value.
 */
package app.adapter2;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.elnenor.token.R;

import app.constants.ErrorListener;
import model.ProfileItem;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder> {

    private final Context context;
    private final List<ProfileItem> items;
    /**
     * Given in the constructor and final; a null argument would only fail on the first tap.
     */
    private final ErrorListener listener;

    public ProfileAdapter(Context context, List<ProfileItem> items, ErrorListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ProfileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.list_item_profile, parent, false);
        return new ProfileViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows and does not throw.
        return items != null ? items.size() : 0;
    }

    public class ProfileViewHolder extends RecyclerView.ViewHolder {

        public ProfileViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(ProfileItem item) {
            TextView title = itemView.findViewById(R.id.tv_profile_item_title);
            TextView subTitle = itemView.findViewById(R.id.iv_profile_item_subtitle);
            AppCompatImageView icon = itemView.findViewById(R.id.iv_profile_item_icon);
            RelativeLayout rlMain = itemView.findViewById(R.id.rl_profile_main);

            title.setText(item.getTitle());

            // A subtitle is shown and set only when it is non-null and non-empty; otherwise the
            // view's visibility and text are left as they were.
            if (item.getSubtitle() != null && !item.getSubtitle().isEmpty()) {
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText(item.getSubtitle());
            }

            // getIconRes must return a valid drawable resource id, because
            // ContextCompat.getDrawable resolves it directly.
            icon.setImageDrawable(ContextCompat.getDrawable(context, item.getIconRes()));

            // The lambda captures the item from this bind and reads the position when the click
            // happens.
            rlMain.setOnClickListener(v -> onItemClicked(item, v));
        }

        private void onItemClicked(ProfileItem item, View view){
            listener.onError(getAdapterPosition(), item.getTitle());
        }
    }
}
