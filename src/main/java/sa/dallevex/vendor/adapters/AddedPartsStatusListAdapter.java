/*
 * Shows an order's spare parts in a RecyclerView, one row per SparePartModel, with name and
 * quantity, unit price, image, status text and colour, an optional fixing time and an edit
 * control. onCreateViewHolder inflates the row layout and wraps it in the view holder, which looks
 * up the child views once. onBindViewHolder then fills those views from the item at the given
 * position. The constructor keeps the caller's list reference, so the row count and every binding
 * follow whatever that list holds when the RecyclerView asks. A tap on the edit control passes the
 * row's position and item to the listener given to the constructor.
 */
package sa.dallevex.vendor.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.dallevex.vendor.AppController;
import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnPartTimeEditClickInvoke;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.global.GlobalVariables;
import sa.dallevex.vendor.services.model.SparePartModel;
import sa.dallevex.vendor.view.SeparateProgress;

public class AddedPartsStatusListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "AddedPartsStatusListAdapter";
    private final Activity activity;
    /**
     * Same list object the caller passed in; getItemCount and onBindViewHolder both read it, so
     * changes to it need a matching notify call on this adapter.
     */
    private final List<SparePartModel> list;
    private GlobalFunctions globalFunctions;
    private GlobalVariables globalVariables;
    /**
     * Called from the edit control's click handler without a null check, so it must be set
     * whenever a row can show that control (status "50").
     */
    OnPartTimeEditClickInvoke listener;

    public AddedPartsStatusListAdapter(Activity activity, List<SparePartModel> list, OnPartTimeEditClickInvoke listener) {
        this.activity = activity;
        this.list = list;
        this.listener=listener;
        globalVariables = AppController.getInstance().getGlobalVariables();
        globalFunctions = AppController.getInstance().getGlobalFunctions();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.added_parts_status_list_adapter, parent, false);
        return new CityPercentageListViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CityPercentageListViewholder) {
            final CityPercentageListViewholder viewHolder = (CityPercentageListViewholder) holder;
            final SparePartModel item = list.get(position);

            // Rows are recycled, so the optional views are reset to GONE before the item's own
            // rules show them again. Without this, a reused row could keep the previous item's
            // icon, time block or edit control.
            viewHolder.status_iv.setVisibility(View.GONE);
            viewHolder.edit_ll.setVisibility(View.GONE);
            viewHolder.fixing_time_rl.setVisibility(View.GONE);
            viewHolder.edit_time_tv.setVisibility(View.GONE);

            // A null time leaves the block hidden after the reset above, and "00:00:00" means no
            // fixing time. Any other value is read as "HH:MM:SS": "01:30:00" splits into three
            // parts and shows "01 : 30". A value with another number of parts shows the block but
            // does not set its text.
            if (item.getTime() != null) {
                if (item.getTime().equalsIgnoreCase("00:00:00")) {
                    viewHolder.fixing_time_rl.setVisibility(View.GONE);
                } else {
                    viewHolder.fixing_time_rl.setVisibility(View.VISIBLE);
                    try {
                        String[] time = item.getTime().split(":");
                        if (time.length == 3) {
                            String hour = time[0];
                            String minute = time[1];
                            // The parsed parts are written back into the model, so the item later
                            // handed to the listener carries hour and minute once its row has been
                            // bound.
                            item.setHour(hour);
                            item.setMinute(minute);
                            viewHolder.fixing_time_tv.setText(hour + " : " + minute);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            // Prefers the main image and falls back to the spare-part image. When neither is set,
            // item_iv is not cleared, so a reused row keeps the image it showed before.
            if (GlobalFunctions.isNotNullValue(item.getImage())) {
                SeparateProgress.loadImage(viewHolder.item_iv, item.getImage(), SeparateProgress.setProgress(activity));
            } else if (GlobalFunctions.isNotNullValue(item.getSpImage())) {
                SeparateProgress.loadImage(viewHolder.item_iv, item.getSpImage(), SeparateProgress.setProgress(activity));
            }

            if (item.getTitle() != null) {
                viewHolder.part_name_tv.setText(item.getTitle() + " x " + item.getQuantity());
            }

            if (item.getStatusTitle() != null) {
                viewHolder.status_tv.setText(item.getStatusTitle());
            }

            // Each known code sets the status colour and which of the edit control and status icon
            // show: "50" accent with edit control, "51" light primary, "52" green with tick, "53"
            // red with cancelled icon. Any other code keeps the row's earlier text colour and the
            // GONE defaults set above.
            if (item.getStatus()!=null)
            {
                if(item.getStatus().equalsIgnoreCase("50"))
                {
                    viewHolder.status_tv.setTextColor(GlobalFunctions.getColor(activity, R.color.ColorAccent));
                    viewHolder.edit_time_tv.setVisibility(View.GONE);
                    viewHolder.edit_ll.setVisibility(View.VISIBLE);
                    viewHolder.status_iv.setVisibility(View.GONE);
                }
                else if(item.getStatus().equalsIgnoreCase("51"))
                {
                    viewHolder.status_tv.setTextColor(GlobalFunctions.getColor(activity, R.color.ColorPrimaryLight));
                    viewHolder.status_iv.setVisibility(View.GONE);
                    viewHolder.edit_time_tv.setVisibility(View.GONE);
                    viewHolder.edit_ll.setVisibility(View.GONE);
                }
                else if(item.getStatus().equalsIgnoreCase("52"))
                {
                    viewHolder.status_tv.setTextColor(GlobalFunctions.getColor(activity, R.color.green));
                    viewHolder.status_iv.setVisibility(View.VISIBLE);
                    viewHolder.edit_time_tv.setVisibility(View.GONE);
                    viewHolder.edit_ll.setVisibility(View.GONE);
                    viewHolder.status_iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_tic));
                }
                else if(item.getStatus().equalsIgnoreCase("53"))
                {
                    viewHolder.status_iv.setVisibility(View.VISIBLE);
                    viewHolder.edit_time_tv.setVisibility(View.GONE);
                    viewHolder.edit_ll.setVisibility(View.GONE);
                    viewHolder.status_iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_cancelled));
                    viewHolder.status_tv.setTextColor(GlobalFunctions.getColor(activity, R.color.red));
                }
            }

            // Only the last row hides its divider, so the list has no trailing line under it.
            if (position == list.size() - 1) {
                viewHolder.divider_view.setVisibility(View.GONE);
            } else {
                viewHolder.divider_view.setVisibility(View.VISIBLE);
            }

            if (item.getUnitPrice() != null) {
                viewHolder.price_tv.setText(activity.getString(R.string.sar) + " " + item.getUnitPrice());
            }

            // The click handler is attached to every row, but edit_ll is visible only for status
            // "50". The position is the one captured at bind time.
            viewHolder.edit_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.OnEditClickInvoke(position,item);
                }
            });
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's child views once per holder, so binding does no repeated findViewById
     * calls.
     */
    public class CityPercentageListViewholder extends RecyclerView.ViewHolder {

        private TextView part_name_tv, status_tv, edit_time_tv, fixing_time_tv,edit_tv;
        private ImageView item_iv, status_iv;
        private RelativeLayout fixing_time_rl;
        private LinearLayout edit_ll;
        private TextView price_tv;
        private View divider_view;

        public CityPercentageListViewholder(View itemView) {
            super(itemView);

            part_name_tv = itemView.findViewById(R.id.part_name_tv);
            price_tv = itemView.findViewById(R.id.price_tv);
            status_tv = itemView.findViewById(R.id.status_tv);
            item_iv = itemView.findViewById(R.id.item_iv);
            status_iv = itemView.findViewById(R.id.status_iv);
            fixing_time_rl = itemView.findViewById(R.id.fixing_time_rl);
            edit_time_tv = itemView.findViewById(R.id.edit_time_tv);
            fixing_time_tv = itemView.findViewById(R.id.fixing_time_tv);
            edit_tv=itemView.findViewById(R.id.edit_tv);
            edit_ll=itemView.findViewById(R.id.edit_ll);
            // The divider is looked up under the id "view", not a name ending in "_ll" or "_tv".
            divider_view = itemView.findViewById(R.id.view);
        }
    }
}
