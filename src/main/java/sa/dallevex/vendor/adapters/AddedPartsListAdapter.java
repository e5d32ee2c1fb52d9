/*
 * Binds a caller-owned list of AddedPartModel rows to the added_parts_list_adapter layout. The
 * adapter keeps no copy: it reads the given list on every bind and count, so the caller must call
 * a notify method after adding or removing parts. The delete icon removes nothing itself. It only
 * hands the bound position and model to OnPartDeleteItemClickInvoke, which decides what happens.
 */
package sa.dallevex.vendor.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnPartDeleteItemClickInvoke;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.model.AddedPartModel;
import sa.dallevex.vendor.view.SeparateProgress;

/**
 * Parts already added to the order: image, "title x quantity", price and status; the delete tap
 * is passed to the listener.
 */
public class AddedPartsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "AddedPartsListAdapter";
    private final Activity activity;
    private final List<AddedPartModel> list;
    /**
     * Receives delete taps, so it must be set before a delete icon can be tapped.
     */
    OnPartDeleteItemClickInvoke listener;

    public AddedPartsListAdapter(Activity activity, List<AddedPartModel> list, OnPartDeleteItemClickInvoke listener) {
        this.activity = activity;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.added_parts_list_adapter, parent, false);
        return new AddedPartsViewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AddedPartsViewholder) {
            AddedPartsViewholder viewHolder = (AddedPartsViewholder) holder;
            final AddedPartModel item = list.get(position);
            // A part titled Filter with quantity 2 shows as "Filter x 2".
            viewHolder.title_tv.setText(item.getTitle() + " x " + item.getQuantity());
            // The currency string, a space, then the price as the model holds it, e.g. the
            // currency then "45".
            viewHolder.price_tv.setText(activity.getString(R.string.sar) + " " + item.getPrice());
            viewHolder.status_tv.setText(item.getStatusTitle());
            // The image is loaded only when GlobalFunctions.isNotNullValue accepts the URL. The
            // result of SeparateProgress.setProgress is handed to the loader alongside it.
            if (GlobalFunctions.isNotNullValue(item.getImage())) {
                SeparateProgress.loadImage(viewHolder.item_iv, item.getImage(), SeparateProgress.setProgress(activity));
            }
            viewHolder.delete_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the one captured when this row was bound, paired with the
                    // model from that same bind.
                    listener.OnPartDeleteClickInvoke(position, item);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's five views once, so each bind only sets their contents.
     */
    public class AddedPartsViewholder extends RecyclerView.ViewHolder {
        private ImageView item_iv, delete_iv;
        private TextView title_tv, price_tv, status_tv;

        public AddedPartsViewholder(View itemView) {
            super(itemView);
            item_iv = itemView.findViewById(R.id.item_iv);
            delete_iv = itemView.findViewById(R.id.delete_iv);
            title_tv = itemView.findViewById(R.id.title_tv);
            price_tv = itemView.findViewById(R.id.price_tv);
            status_tv = itemView.findViewById(R.id.status_tv);
        }
    }
}
