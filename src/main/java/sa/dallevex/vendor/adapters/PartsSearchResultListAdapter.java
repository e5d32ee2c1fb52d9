/*
 * Binds caller-owned SparePartSearchResultModel results to parts_search_result_list_adapter rows.
 * The quantity is stored on the model as a string. Plus and minus change it there and update the
 * row's text directly without a rebind, so the chosen amount survives scrolling. Whoever handles
 * the add tap reads it from the model. The add tap hands position and model to
 * OnSparePartAddClickInvoke, and the adapter never changes the list itself.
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
import sa.dallevex.vendor.adapters.adapter_interfaces.OnSparePartAddClickInvoke;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.model.SparePartSearchResultModel;
import sa.dallevex.vendor.view.SeparateProgress;

/**
 * Parts found in the catalogue: image, title, unit price and a quantity kept on the row's model;
 * the add tap is passed to the listener.
 */
public class PartsSearchResultListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "PartsSearchResultList";
    private final Activity activity;
    private final List<SparePartSearchResultModel> list;
    /**
     * Called on each add tap, so it must be set.
     */
    OnSparePartAddClickInvoke listener;

    public PartsSearchResultListAdapter(Activity activity, List<SparePartSearchResultModel> list, OnSparePartAddClickInvoke listener) {
        this.activity = activity;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.parts_search_result_list_adapter, parent, false);
        return new PartsViewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PartsViewholder) {
            final PartsViewholder viewHolder = (PartsViewholder) holder;
            final SparePartSearchResultModel item = list.get(position);
            viewHolder.title_tv.setText(item.getTitle());
            // The currency string, a space, then the unit price as the model holds it.
            viewHolder.price_tv.setText(activity.getString(R.string.sar) + " " + item.getUnitPrice());
            // selectedQuantity must hold a number before any tap, because both plus and minus
            // parse it with Integer.parseInt. A value that is not a number throws
            // NumberFormatException.
            viewHolder.qty_tv.setText(item.getSelectedQuantity());
            if (GlobalFunctions.isNotNullValue(item.getImage())) {
                SeparateProgress.loadImage(viewHolder.item_iv, item.getImage(), SeparateProgress.setProgress(activity));
            }
            // The quantity never goes below 1.
            viewHolder.add_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: "3" becomes "4". No upper limit is checked.
                    item.setSelectedQuantity(String.valueOf(Integer.parseInt(item.getSelectedQuantity()) + 1));
                    viewHolder.qty_tv.setText(item.getSelectedQuantity());
                }
            });
            viewHolder.minus_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int qty = Integer.parseInt(item.getSelectedQuantity());
                    // At 1 the tap does nothing; at "2" it becomes "1".
                    if (qty > 1) {
                        item.setSelectedQuantity(String.valueOf(qty - 1));
                        viewHolder.qty_tv.setText(item.getSelectedQuantity());
                    }
                }
            });
            viewHolder.add_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the bind-time position and the model, whose selectedQuantity already
                    // holds the amount chosen with plus and minus.
                    listener.OnAddPartClickInvoke(position, item);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class PartsViewholder extends RecyclerView.ViewHolder {
        private ImageView item_iv, add_iv, minus_iv;
        private TextView title_tv, price_tv, qty_tv, add_tv;

        public PartsViewholder(View itemView) {
            super(itemView);
            item_iv = itemView.findViewById(R.id.item_iv);
            add_iv = itemView.findViewById(R.id.add_iv);
            minus_iv = itemView.findViewById(R.id.minus_iv);
            title_tv = itemView.findViewById(R.id.title_tv);
            price_tv = itemView.findViewById(R.id.price_tv);
            qty_tv = itemView.findViewById(R.id.qty_tv);
            add_tv = itemView.findViewById(R.id.add_tv);
        }
    }
}
