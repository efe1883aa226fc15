/*
 * Lists the user's raised disputes, with each row showing the dispute's id, what it concerns and
 * its time. A tap on a row passes that dispute to the listener. The rows are read directly from
 * the caller's list.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.elnenor.token.R;
import org.elnenor.token.network.model.RaisedDispute;

/**
 * The disputes the user raised; a tap opens one.
 */
public class DisputeListAdapter extends RecyclerView.Adapter<DisputeListAdapter.ViewHolder> {

    /**
     * Told which dispute was tapped.
     */
    public interface DisputeClickListener {
        void onDisputeClicked(RaisedDispute dispute);
    }

    private final Context context;
    /**
     * The caller's list is kept as it is; the adapter sees changes to it only after the caller
     * notifies it.
     */
    private final List<RaisedDispute> disputes;
    private final DisputeClickListener listener;

    public DisputeListAdapter(Context context, List<RaisedDispute> disputes, DisputeClickListener listener) {
        this.context = context;
        this.disputes = disputes;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_all_dispute, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RaisedDispute dispute = disputes.get(position);
        holder.id.setText(dispute.getDisputeId());
        holder.of.setText(dispute.getDisputeOf());
        holder.time.setText(dispute.getTime());
        // The click captures this bind's dispute, so a recycled row reports its current item. The
        // listener is called unchecked and must be non-null.
        holder.itemView.setOnClickListener(v -> listener.onDisputeClicked(dispute));
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, so disputes.get is never reached.
        return disputes == null ? 0 : disputes.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView id;
        final TextView of;
        final TextView time;

        /**
         * The three views are found once, when the holder is made.
         */
        ViewHolder(View view) {
            super(view);
            id = view.findViewById(R.id.tv_dispute_id);
            of = view.findViewById(R.id.tv_dispute_of);
            time = view.findViewById(R.id.tv_dispute_time_stamp);
        }
    }
}
