/*
 * Shows a caller-owned list of OrderModel rows in house_keep_req_sub_list_adapter, one row per
 * order. No click handling is set, so the rows are display only. The constructor keeps just the
 * list, so changes to it appear only after the caller notifies the adapter.
 */
package sa.dallevex.vendor.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.model.OrderModel;

/**
 * The orders of one housekeeping time slot: order number, customer, address and the technician
 * assigned. The rows need none of the activity, the slot or pageFrom the callers pass.
 */
public class HouseKeepReqSubListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "HouseKeepReqSubListAdapter";
    private final List<OrderModel> list;

    /**
     * list must not be null, because getItemCount reads its size.
     */
    public HouseKeepReqSubListAdapter(Activity activity, OrderModel slotModel, List<OrderModel> list, String pageFrom) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.house_keep_req_sub_list_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            OrderModel item = list.get(position);
            holder.order_number_tv.setText(item.getOrderNumber());
            holder.title_tv.setText(item.getUserName());
            holder.address_tv.setText(item.getAddress());
            holder.tech_name_tv.setText(item.getTechName());
            // The technician line is hidden when no name is set, so an order without a technician
            // takes no space for it.
            holder.tech_name_tv.setVisibility(GlobalFunctions.isNotNullValue(item.getTechName()) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the four text views once, so binding only sets their text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView order_number_tv, title_tv, address_tv, tech_name_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            order_number_tv = itemView.findViewById(R.id.order_number_tv);
            title_tv = itemView.findViewById(R.id.title_tv);
            address_tv = itemView.findViewById(R.id.address_tv);
            tech_name_tv = itemView.findViewById(R.id.tech_name_tv);
        }
    }
}
