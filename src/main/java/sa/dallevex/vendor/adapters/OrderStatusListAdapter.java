/*
 * Draws a vertical order-status timeline with one row per OrderStatusModel: a status icon, a
 * title, and connector lines above and below the icon. The selectedStatusPos given to the
 * constructor decides how every row looks. Rows before it are marked done, the row at it is marked
 * current and rows after it are pending. A value of 0 marks every row pending. The connector lines
 * are hidden at the two ends, so the timeline starts at the first icon and stops at the last one.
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
import sa.dallevex.vendor.adapters.adapter_interfaces.OnTheWayStatusItemClickInvoke;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.model.OrderStatusModel;

public class OrderStatusListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "StatusListAdapter";
    private final Activity activity;
    OnTheWayStatusItemClickInvoke listener;
    private final List<OrderStatusModel> list;
    /**
     * Index of the current status. The value 0 is treated as "nothing reached yet" rather than
     * "first row is current".
     */
    int selectedStatusPos;
    private final String fromPage;

    public OrderStatusListAdapter(Activity activity, List<OrderStatusModel> list, OnTheWayStatusItemClickInvoke listener, String fromPage, int selectedStatusPos) {
        this.activity = activity;
        this.list = list;
        this.listener = listener;
        this.fromPage = fromPage;
        this.selectedStatusPos = selectedStatusPos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_status_list_adapter, parent, false);
        return new CityPercentageListViewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof CityPercentageListViewholder) {
            CityPercentageListViewholder viewholder = (CityPercentageListViewholder) viewHolder;
            final OrderStatusModel model = list.get(position);

            // Example with five rows and selectedStatusPos 2: rows 0 and 1 get the tick icon; row
            // 2 first gets the tick, then the current icon and a dark title below; rows 3 and 4
            // get the pending icon. With selectedStatusPos 0, all five rows are pending, including
            // row 0.
            if (selectedStatusPos != 0) {
                if (selectedStatusPos >= position) {
                    viewholder.order_placed_iv.setImageResource(R.drawable.ic_tic);
                    viewholder.order_confirm_view.setBackgroundColor(activity.getResources().getColor(R.color.order_view_line));
                    viewholder.order_first_view.setBackgroundColor(activity.getResources().getColor(R.color.order_view_line));
                    viewholder.order_status_title_tv.setTextColor(activity.getResources().getColor(R.color.app_light_gray));
                } else {
                    viewholder.order_placed_iv.setImageResource(R.drawable.ic_status_pending);
                    viewholder.order_confirm_view.setBackgroundColor(activity.getResources().getColor(R.color.order_view_line));
                    viewholder.order_first_view.setBackgroundColor(activity.getResources().getColor(R.color.order_view_line));
                    viewholder.order_status_title_tv.setTextColor(activity.getResources().getColor(R.color.app_light_gray));
                }
                // This runs after the branch above, so the current row keeps the connector colors
                // set there and only swaps its icon and title color.
                if (selectedStatusPos == position) {
                    viewholder.order_placed_iv.setImageResource(R.drawable.ic_current_status);
                    viewholder.order_confirm_view.setBackgroundColor(activity.getResources().getColor(R.color.order_view_line));
                    viewholder.order_status_title_tv.setTextColor(activity.getResources().getColor(R.color.app_fontBlackColor));
                }
            } else {
                viewholder.order_placed_iv.setImageResource(R.drawable.ic_status_pending);
                viewholder.order_confirm_view.setBackgroundColor(activity.getResources().getColor(R.color.order_view_line));
                viewholder.order_first_view.setBackgroundColor(activity.getResources().getColor(R.color.order_view_line));
                viewholder.order_status_title_tv.setTextColor(activity.getResources().getColor(R.color.app_light_gray));
            }

            // The title is only written when present; otherwise the recycled view keeps the text
            // it already had.
            if (GlobalFunctions.isNotNullValue(model.getTitle())) {
                viewholder.order_status_title_tv.setText(model.getTitle());
            }

            // The line below the icon is hidden on the last row and the line above it on the first
            // row. INVISIBLE keeps their space in the layout, so the icons stay in the same place
            // on every row.
            if ((position == (list.size() - 1))) {
                viewholder.order_confirm_view.setVisibility(View.INVISIBLE);
            } else {
                viewholder.order_confirm_view.setVisibility(View.VISIBLE);
            }

            if (position == 0) {
                viewholder.order_first_view.setVisibility(View.INVISIBLE);
            } else {
                viewholder.order_first_view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's title, both connector views and the status icon views. order_placed_iv is
     * bound to the order_completed_iv view id.
     */
    public class CityPercentageListViewholder extends RecyclerView.ViewHolder {
        private TextView order_status_title_tv;
        private View order_confirm_view, order_first_view;
        private ImageView order_placed_iv, current_order_iv;

        public CityPercentageListViewholder(View view) {
            super(view);
            order_status_title_tv = itemView.findViewById(R.id.order_status_title_tv);
            order_confirm_view = itemView.findViewById(R.id.order_confirm_view);
            order_first_view = itemView.findViewById(R.id.order_first_view);
            order_placed_iv = itemView.findViewById(R.id.order_completed_iv);
            current_order_iv = itemView.findViewById(R.id.current_order_iv);
        }
    }


}
