/*
 * Supplies the intro pages, each pairing an image and a message taken from two fixed arrays at the
 * same index. The page count is the length of IMAGES, so both arrays must stay the same length and
 * in matching order.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.elnenor.token.R;

/**
 * The pages of the intro carousel: a picture and a message each.
 */
public class IntroPagerAdapter extends RecyclerView.Adapter<IntroPagerAdapter.ViewHolder> {

    /**
     * Index i here goes with index i of MESSAGES; for example, page 1 shows icon_info2 with
     * info_message_2. If MESSAGES were shorter, binding the last page would throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] IMAGES = {R.drawable.icon_info1, R.drawable.icon_info2, R.drawable.icon_info3};
    private static final int[] MESSAGES = {R.string.info_message_1, R.string.info_message_2, R.string.info_message_3};

    private final Context context;

    public IntroPagerAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.info_pager_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.image.setImageResource(IMAGES[position]);
        holder.message.setText(MESSAGES[position]);
    }

    @Override
    public int getItemCount() {
        return IMAGES.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView message;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.info_images);
            message = view.findViewById(R.id.tv_message);
        }
    }
}
