/*
 * Draws a vertical track of order statuses. Rows up to selectedStatusPos are drawn as reached, and
 * the row at selectedStatusPos also shows the select_ll panel. Taps on select_tv and select_ll
 * pass the row's position and status to the OnActiveStatusItemClickInvoke listener as an item
 * event or a trouble event. Each bind also tells the listener whether the order's main status is
 * "103", through OnLocationServiceInvoke.
 */
package sa.dallevex.vendor.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.dallevex.vendor.AppController;
import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnActiveStatusItemClickInvoke;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.global.GlobalVariables;
import sa.dallevex.vendor.services.model.OrderDetailMainModel;
import sa.dallevex.vendor.services.model.OrderStatusModel;

public class ActiveStatusListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "ActiveStatusList";

    private final Activity activity;
    private final List<OrderStatusModel> list;
    private GlobalVariables globalVariables;
    private GlobalFunctions globalFunctions;
    OnActiveStatusItemClickInvoke listener;
    boolean isTroubleAdded = false;
    /**
     * The index of the current status, where -1 means none is reached. It is set only in the
     * constructor, so a new index needs a new adapter.
     */
    int selectedStatusPos = 0;
    /**
     * May be null. In that case no location callback is made during bind.
     */
    private final OrderDetailMainModel mainModel;

    public ActiveStatusListAdapter(Activity activity, List<OrderStatusModel> list, OnActiveStatusItemClickInvoke listener, OrderDetailMainModel mainModel, int selectedStatusPos) {
        this.activity = activity;
        this.list = list;
        globalVariables = AppController.getInstance().getGlobalVariables();
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        this.listener = listener;
        this.mainModel = mainModel;
        this.selectedStatusPos = selectedStatusPos;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.active_status_list_adapter, parent, false);
        return new CityPercentageListViewholder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof CityPercentageListViewholder) {
            final CityPercentageListViewholder viewholder = (CityPercentageListViewholder) viewHolder;
            final OrderStatusModel item = list.get(position);

            // These defaults are reset on every bind because holders are recycled. The code below
            // then overrides them for this row.
            viewholder.select_ll.setVisibility(View.GONE);
            viewholder.status_tv.setVisibility(View.VISIBLE);
            viewholder.selected_iv.setVisibility(View.VISIBLE);
            viewholder.selected_iv_line_view.setVisibility(View.VISIBLE);

            // This runs on every bind of every row. The listener therefore gets the same true or
            // false value several times, once for each position bound.
            if (mainModel != null && mainModel.getStatus() != null) {
                if (mainModel.getStatus().equalsIgnoreCase("103")) {
                    listener.OnLocationServiceInvoke(position, true);
                } else {
                    listener.OnLocationServiceInvoke(position, false);
                }
            }

            // For example, with selectedStatusPos 2 and five rows, rows 0 to 2 get dark text, the
            // selected icon and an accent line, while rows 3 and 4 are grey. Row 2 also shows
            // select_ll and gets a grey line, because the step below it is not reached.
            if (selectedStatusPos != -1) {
                if (selectedStatusPos >= position) {
                    viewholder.status_tv.setTextColor(GlobalFunctions.getColor(activity, R.color.app_fontBlackColor));
                    viewholder.selected_iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_track_selected));
                    viewholder.selected_iv_line_view.setBackgroundColor(GlobalFunctions.getColor(activity, R.color.ColorAccentLighter));
                } else {
                    viewholder.status_tv.setTextColor(GlobalFunctions.getColor(activity, R.color.app_fontColor));
                    viewholder.selected_iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_track_unselected));
                    viewholder.selected_iv_line_view.setBackgroundColor(GlobalFunctions.getColor(activity, R.color.grey_lighter));
                }

                if (selectedStatusPos == position) {
                    viewholder.select_ll.setVisibility(View.VISIBLE);
                    viewholder.selected_iv_line_view.setBackgroundColor(GlobalFunctions.getColor(activity, R.color.grey_lighter));
                } else {
                    viewholder.select_ll.setVisibility(View.GONE);
                }
            } else {
                // With -1, every row is drawn as unreached. select_ll stays hidden from the reset
                // above.
                viewholder.status_tv.setTextColor(GlobalFunctions.getColor(activity, R.color.app_fontColor));
                viewholder.selected_iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_track_unselected));
                viewholder.selected_iv_line_view.setBackgroundColor(GlobalFunctions.getColor(activity, R.color.grey_lighter));
            }

            // The last row has nothing below it, so its connector line is hidden. This runs after
            // the colour is set and overrides the visibility set earlier.
            if (position == list.size() - 1) {
                viewholder.selected_iv_line_view.setVisibility(View.GONE);
            } else {
                viewholder.selected_iv_line_view.setVisibility(View.VISIBLE);
            }

            if (item.getTitle() != null) {
                viewholder.status_tv.setText(item.getTitle());
            }

            viewholder.select_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.OnItemClickInvoke(position, item);
                }
            });

            // select_ll is visible only on the selected row, so a trouble event can come only from
            // the current status.
            viewholder.select_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.OnTroubleInvoke(position, item);
                }
            });

        }


    }


    /**
     * Views are looked up once per holder in field initializers, which run after super(itemView)
     * has set itemView.
     */
    public class CityPercentageListViewholder extends RecyclerView.ViewHolder {
        private TextView status_tv = itemView.findViewById(R.id.status_tv);
        private TextView select_tv = itemView.findViewById(R.id.select_tv);
        private LinearLayout select_ll = itemView.findViewById(R.id.select_ll);
        private ImageView selected_iv = itemView.findViewById(R.id.selected_iv);
        private View selected_iv_line_view = itemView.findViewById(R.id.selected_iv_line_view);

        public CityPercentageListViewholder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // The item count is the live size of the status list given to the constructor.
        return list.size();
    }
}
