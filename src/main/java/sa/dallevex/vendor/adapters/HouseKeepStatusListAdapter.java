/*
 * Draws a vertical status track from a caller-owned list of OrderDetailStatusModel steps. Each row
 * in status_list_adapter has a marker and a connecting line. selectedStatusPos is set at
 * construction and read on every bind, so a change to it shows only after a rebind. Taps never
 * change the marking. They only report the step to OnOrderStatusClickInvoke.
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
import sa.dallevex.vendor.adapters.adapter_interfaces.OnOrderStatusClickInvoke;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.model.OrderDetailStatusModel;

/**
 * The status steps a housekeeping group can be moved to; the steps up to the current one
 * (selectedStatusPos, when that step is done) are marked. A tap reports the step.
 */
public class HouseKeepStatusListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "HouseKeepStatusListAdapter";
    private final Activity activity;
    private final List<OrderDetailStatusModel> list;
    int selectedStatusPos;
    OnOrderStatusClickInvoke listener;

    public HouseKeepStatusListAdapter(Activity activity, List<OrderDetailStatusModel> list, int selectedStatusPos, OnOrderStatusClickInvoke listener) {
        this.activity = activity;
        this.list = list;
        this.selectedStatusPos = selectedStatusPos;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_list_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            final OrderDetailStatusModel item = list.get(position);
            // A step counts as reached only if it is at or before selectedStatusPos, that index
            // lies inside the list, and the step at that index has a date. Example with 5 steps:
            // selectedStatusPos 2 marks steps 0 to 2 when step 2 has a date, and none when it has
            // no date. An index of 7 marks nothing because the size check fails before list.get
            // runs. A negative index marks nothing because no position is at or below it.
            boolean reached = position <= selectedStatusPos && selectedStatusPos < list.size()
                    && GlobalFunctions.isNotNullValue(list.get(selectedStatusPos).getDate());
            holder.status_tv.setText(item.getName());
            holder.status_tv.setTextColor(GlobalFunctions.getColor(activity, reached ? R.color.app_fontBlackColor : R.color.app_fontColor));
            holder.selected_iv.setImageResource(reached ? R.drawable.ic_track_selected : R.drawable.ic_track_unselected);
            // The last step has no line below it, which ends the track.
            holder.selected_iv_line_view.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured at bind time together with that step's model.
                    listener.OnStatusClickInvoke(position, item);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView status_tv;
        private ImageView selected_iv;
        private View selected_iv_line_view;

        public ViewHolder(View itemView) {
            super(itemView);
            status_tv = itemView.findViewById(R.id.status_tv);
            selected_iv = itemView.findViewById(R.id.selected_iv);
            selected_iv_line_view = itemView.findViewById(R.id.selected_iv_line_view);
        }
    }
}
