/*
 * Binds a list of shift rows, each with a start time, an end time, an add icon and a delete icon.
 * Tapping a time opens a time picker, writes the result straight into that row's ShiftModel and
 * redraws the row. Add and delete taps only reach the ShiftItemClickInvoke listener. The adapter
 * never inserts or removes rows itself, so the caller changes the shared list and notifies the
 * adapter.
 */
package sa.dallevex.vendor.adapters;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.adapter_interfaces.ShiftItemClickInvoke;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.model.ShiftModel;

/**
 * Shift rows of a schedule. Tapping a time picks it into the row's ShiftModel; the last row
 * offers a new row (id "0") through OnAddInvoke, and every row a delete through OnClickInvoke.
 */
public class ScheduleDateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "ScheduleDateListAdapter";
    private final Activity activity;
    /**
     * The caller's list, held by reference: row positions index straight into it, and time edits
     * change its models in place.
     */
    private final List<ShiftModel> list;
    ShiftItemClickInvoke listener;

    public ScheduleDateListAdapter(Activity activity, List<ShiftModel> list, ShiftItemClickInvoke listener) {
        this.activity = activity;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_date_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            final ShiftModel item = list.get(position);
            holder.start_time_tv.setText(GlobalFunctions.getUpdatedTimeFromTime(item.getStartTime()));
            holder.end_time_tv.setText(GlobalFunctions.getUpdatedTimeFromTime(item.getEndTime()));
            // Only the final row shows the add icon; INVISIBLE rather than GONE keeps the icon's
            // space, so every row lines up.
            holder.add_iv.setVisibility(position == list.size() - 1 ? View.VISIBLE : View.INVISIBLE);
            holder.start_time_tv.setOnClickListener(view -> selectTime(item, true, position));
            holder.end_time_tv.setOnClickListener(view -> selectTime(item, false, position));
            holder.add_iv.setOnClickListener(view -> {
                ShiftModel shiftModel = new ShiftModel();
                shiftModel.setId("0");
                // The new row is proposed just after the tapped one; with three rows the last is
                // position 2, and the listener is asked to insert at 3.
                listener.OnAddInvoke(position + 1, shiftModel);
            });
            holder.delete_iv.setOnClickListener(view -> listener.OnClickInvoke(position, item));
        }
    }

    private void selectTime(final ShiftModel item, final boolean isStartTime, final int position) {
        // The picker always opens at 9:00 in 12-hour mode, not at the row's current time.
        TimePickerDialog timePickerDialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                // A 24-hour value with seconds fixed at zero, e.g. 2:05 PM becomes "14:05:00"; the
                // English locale keeps ASCII digits whatever the device language.
                String time = String.format(Locale.ENGLISH, "%02d:%02d:00", hourOfDay, minute);
                if (isStartTime)
                    item.setStartTime(time);
                else
                    item.setEndTime(time);
                // Rebinding this row re-runs onBindViewHolder, so the text shows the new time.
                notifyItemChanged(position);
            }
        }, 9, 0, false);
        timePickerDialog.show();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView start_time_tv, end_time_tv;
        private final ImageView add_iv, delete_iv;

        public ViewHolder(View itemView) {
            super(itemView);
            start_time_tv = itemView.findViewById(R.id.start_time_tv);
            end_time_tv = itemView.findViewById(R.id.end_time_tv);
            add_iv = itemView.findViewById(R.id.add_iv);
            delete_iv = itemView.findViewById(R.id.delete_iv);
        }
    }
}
