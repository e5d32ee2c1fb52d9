/*
 * Shows a list of time slots as rows and keeps one of them selected, tracked by the index
 * selectedPos. The selected row is drawn highlighted, and every other row is drawn plain. The
 * first time the selected row is bound, its slot is reported to the SlotClickInvoke listener. Each
 * tap after that moves the selection, asks for every row to be redrawn and reports the tapped
 * slot. setSelectedPos only stores the new index, so the change shows on the next bind.
 */
package sa.dallevex.vendor.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.adapter_interfaces.SlotClickInvoke;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.model.OrderModel;

public class TimeSlotListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "TimeSlotListAdapter";
    private final Activity activity;
    private final List<OrderModel> list;

    SlotClickInvoke listener;


    /**
     * Starts at 0, so the first slot is highlighted before any tap unless setSelectedPos picks
     * another.
     */
    int selectedPos = 0;
    /**
     * Cleared after the selected row's first bind has reported its slot, so later rebinds of that
     * row, such as those after notifyDataSetChanged, don't call the listener again.
     */
    boolean isFirstTime = true;


    public TimeSlotListAdapter(Activity activity, List<OrderModel> list, SlotClickInvoke listener) {
        this.activity = activity;
        this.list = list;
        this.listener = listener;
    }

    /**
     * No notify call is made here, so rows repaint only on their next bind. Set before the list is
     * first bound, it also moves the one-time initial report to that row.
     */
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_slot_row_list, parent, false);
        return new HomeCategoryListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final OrderModel model = list.get(position);
        if (viewHolder instanceof HomeCategoryListViewHolder) {
            HomeCategoryListViewHolder holder = (HomeCategoryListViewHolder) viewHolder;

            if (model.getTiming() != null) {
                // Start and end are formatted separately and joined as "start - end". Only
                // getTiming is null-checked; getTiming2 goes to the formatter as it is.
                String time = GlobalFunctions.getUpdatedTimeFromTime(model.getTiming()) + " - " + GlobalFunctions.getUpdatedTimeFromTime(model.getTiming2());
                holder.title_tv.setText(time);
            } else {
                // Blank text is set explicitly because holders are recycled and would otherwise
                // keep the text of the slot they showed before.
                holder.title_tv.setText("");
            }

            // Both branches set both the text colour and the background, so a recycled row never
            // keeps another slot's highlight.
            if (selectedPos == position) {
                holder.title_tv.setTextColor(activity.getResources().getColor(R.color.white));
                holder.header_ll.setBackground(activity.getResources().getDrawable(R.drawable.bg_selected_house_keeping_filled));

                // Report the initially selected slot once
                if (isFirstTime) {
                    selectedPos = position;
                    listener.OnClickInvoke(position, model);
                    isFirstTime = false;
                }
            } else {
                holder.title_tv.setTextColor(activity.getResources().getColor(R.color.house_keeping_color));
                holder.header_ll.setBackground(activity.getResources().getDrawable(R.drawable.bg_person_disable));

            }


            // The listener captures this bind's position and model, and each bind replaces it with
            // a fresh one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPos = position;
                    // Rebinding all rows clears the old highlight and draws the new one.
                    notifyDataSetChanged();

                    // The report comes right after the redraw is requested; the rows themselves
                    // rebind on a later layout pass.
                    listener.OnClickInvoke(position, model);
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so after changing that list the caller must notify
        // this adapter.
        return list.size();
    }

    /**
     * Both views are looked up once per holder in field initializers, which run after super(view)
     * has stored itemView.
     */
    public class HomeCategoryListViewHolder extends RecyclerView.ViewHolder {
        private TextView title_tv = itemView.findViewById(R.id.title_tv);
        private LinearLayout header_ll = itemView.findViewById(R.id.header_ll);


        HomeCategoryListViewHolder(View view) {
            super(view);
        }
    }


}
