/*
 * Draws a vertical track of order statuses, one row per OrderStatusModel, each with a title, a
 * marker icon and a line to the next row. Styling depends on fromPage. For "20" or "32", rows up
 * to selectedStatusPos look reached and later rows look pending. For any other non-null value,
 * only row 0's text colour varies, according to workActive. Tapping select_ll passes the row's
 * position and model to the OnTheWayStatusItemClickInvoke listener. Whenever fromPage is non-null,
 * every branch sets select_ll to GONE.
 */
package sa.dallevex.vendor.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.dallevex.vendor.AppController;
import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnTheWayStatusItemClickInvoke;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.global.GlobalVariables;
import sa.dallevex.vendor.services.model.OrderStatusModel;

public class StatusListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    public static final String TAG = StatusListAdapter.class.getSimpleName();
    private final List<OrderStatusModel> list;
    private GlobalVariables globalVariables;
    private GlobalFunctions globalFunctions;
    OnTheWayStatusItemClickInvoke listener;
    private final String fromPage, workActive;
    /**
     * Index of the last reached status on pages "20" and "32". A value of 0 styles every row as
     * pending, so row 0 alone can never be shown as reached.
     */
    int selectedStatusPos = 0;

    public StatusListAdapter(Activity activity, List<OrderStatusModel> data,
                             OnTheWayStatusItemClickInvoke listener,
                             String fromPage, String workActive, int selectedStatusPos) {
        this.activity = activity;
        this.list = data;
        globalVariables = AppController.getInstance().getGlobalVariables();
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        this.listener = listener;
        this.fromPage = fromPage;
        this.workActive = workActive;
        this.selectedStatusPos = selectedStatusPos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_list_adapter, parent, false);
        return new CityPercentageListViewholder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof CityPercentageListViewholder) {
            final CityPercentageListViewholder holder = (CityPercentageListViewholder) viewHolder;
            final OrderStatusModel item = list.get(position);

            // With fromPage null, none of the colour, icon or line visibility settings below run.
            // Only the title and the click listener are set.
            if (fromPage != null) {
                if (fromPage.equalsIgnoreCase("20")
                        || fromPage.equalsIgnoreCase("32")) {
                    holder.select_ll.setVisibility(View.GONE);
                    // For example, with selectedStatusPos 2, rows 0 to 2 get dark text, the
                    // selected icon and an accent line. Rows 3 onward get light text, the
                    // unselected icon and a grey line.
                    if (selectedStatusPos != 0) {

                        if (selectedStatusPos >= position) {
                            holder.status_tv.setTextColor(GlobalFunctions.getColor(activity, R.color.app_fontBlackColor));
                            holder.selected_iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_track_selected));
                            holder.selected_iv_line_view.setBackgroundColor(GlobalFunctions.getColor(activity, R.color.ColorAccentLighter));

                        } else {
                            holder.status_tv.setTextColor(GlobalFunctions.getColor(activity, R.color.app_fontColor));
                            holder.selected_iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_track_unselected));
                            holder.selected_iv_line_view.setBackgroundColor(GlobalFunctions.getColor(activity, R.color.grey_lighter));

                        }
                        // The line under the current status leads to a step not yet reached, so it
                        // is drawn grey even though the row itself is reached.
                        if (selectedStatusPos == position) {
                            holder.selected_iv_line_view.setBackgroundColor(GlobalFunctions.getColor(activity, R.color.grey_lighter));
                        }
                    } else {
                        holder.status_tv.setTextColor(GlobalFunctions.getColor(activity, R.color.app_fontColor));
                        holder.selected_iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_track_unselected));
                        holder.selected_iv_line_view.setBackgroundColor(GlobalFunctions.getColor(activity, R.color.grey_lighter));

                    }
                } else {
                    // Outside pages "20" and "32", every row shows the unselected icon. Row 0 has
                    // light text when workActive is "1", and dark text otherwise, including when
                    // workActive is null.
                    if (position == 0) {
                        if (workActive != null) {
                            if (workActive.equalsIgnoreCase("1")) {
                                holder.select_ll.setVisibility(View.GONE);
                                holder.status_tv.setTextColor(GlobalFunctions.getColor(activity, R.color.app_fontColor));
                            } else {
                                holder.select_ll.setVisibility(View.GONE);
                                holder.status_tv.setTextColor(GlobalFunctions.getColor(activity, R.color.app_fontBlackColor));
                            }
                        } else {
                            holder.select_ll.setVisibility(View.GONE);
                            holder.status_tv.setTextColor(GlobalFunctions.getColor(activity, R.color.app_fontBlackColor));
                        }
                        holder.selected_iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_track_unselected));

                    } else {
                        holder.select_ll.setVisibility(View.GONE);
                        holder.status_tv.setTextColor(GlobalFunctions.getColor(activity, R.color.app_fontColor));
                        holder.selected_iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_track_unselected));
                    }
                }

                // The last status has no next step, so its connecting line is hidden. The else
                // branch shows the line again when a view recycled from the last row is reused
                // higher up.
                if (position == list.size() - 1) {
                    holder.selected_iv_line_view.setVisibility(View.GONE);
                } else {
                    holder.selected_iv_line_view.setVisibility(View.VISIBLE);
                }
            }


            // A null title leaves the text view as it was.
            if (item.getTitle() != null) {
                holder.status_tv.setText(item.getTitle());
            }


            // position and item are captured from this bind and handed unchanged to the listener
            // on each tap.
            holder.select_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.OnTroubleClickInvoke(position, item);
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the status text, the tap area, the marker icon and the connecting line once for
     * each status_list_adapter row.
     */
    public class CityPercentageListViewholder extends RecyclerView.ViewHolder {
        private TextView status_tv, select_tv;
        private View select_line_view;
        private LinearLayout select_ll;
        private ImageView selected_iv;
        private View selected_iv_line_view;


        public CityPercentageListViewholder(View itemView) {
            super(itemView);
            status_tv = itemView.findViewById(R.id.status_tv);
            select_tv = itemView.findViewById(R.id.select_tv);
            select_ll = itemView.findViewById(R.id.select_ll);
            selected_iv = itemView.findViewById(R.id.selected_iv);
            selected_iv_line_view = itemView.findViewById(R.id.selected_iv_line_view);


        }
    }
}
