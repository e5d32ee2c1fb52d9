/*
 * Shows notifications as rows with a title, a message and a formatted date-and-time line. Row taps
 * go to an OnNotificationItemClickInvoke listener with the bound position and model.
 * onBindViewHolder hides each text view whose value is missing instead of leaving it blank, so
 * each row only takes the space of the content it has. The date line is built from the single
 * createdOn string, which is split into a date part and a time part.
 */
package sa.dallevex.vendor.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.dallevex.vendor.AppController;
import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnNotificationItemClickInvoke;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.global.GlobalVariables;
import sa.dallevex.vendor.services.model.MyNotificationModel;

public class NotificationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    /**
     * The caller's list, used by reference for both the item count and binding.
     */
    List<MyNotificationModel> notificationList;
    OnNotificationItemClickInvoke listener;
    public static final String TAG = NotificationListAdapter.class.getSimpleName();

    private GlobalVariables globalVariables;
    private GlobalFunctions globalFunctions;

    public NotificationListAdapter(Activity activity, List<MyNotificationModel> notificationList, final OnNotificationItemClickInvoke listener) {
        this.activity = activity;
        this.notificationList = notificationList;
        this.listener = listener;
        globalVariables = AppController.getInstance().getGlobalVariables();
        globalFunctions = AppController.getInstance().getGlobalFunctions();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_adapter, parent, false);
        return new MyAddressesListViewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof MyAddressesListViewholder) {
            MyAddressesListViewholder viewholder = (MyAddressesListViewholder) viewHolder;
            final MyNotificationModel model = notificationList.get(position);
            if (GlobalFunctions.isNotNullValue(model.getTitle())) {
                viewholder.title_tv.setVisibility(View.VISIBLE);
                viewholder.title_tv.setText(model.getTitle());
            } else {
                viewholder.title_tv.setVisibility(View.GONE);
            }
            if (GlobalFunctions.isNotNullValue(model.getMessage())) {
                viewholder.message_tv.setVisibility(View.VISIBLE);
                viewholder.message_tv.setText(model.getMessage());
            } else {
                viewholder.message_tv.setVisibility(View.GONE);
            }
            // createdOn is expected as a date and a time separated by one space. The time comes
            // from the second part, while the date formatter gets the whole string.
            if (model.getCreatedOn() != null) {
                try {
                    String data[] = model.getCreatedOn().split(" ");
                    String time = null;
                    // Any other split count leaves time null and so hides the date line: no space
                    // gives one part, and two spaces give three parts.
                    if (data.length == 2) {
                        time = data[1];
                    }
                    String date = model.getCreatedOn() != null ? GlobalFunctions.getDayMonthYearFromDate(model.getCreatedOn()) :null;
                    time = time != null ?  GlobalFunctions.getTimeFromDate(time) :null;
                    // Date and time must both be present; the line never shows a date on its own.
                    if (date != null && time != null) {
                        viewholder.date_tv.setVisibility(View.VISIBLE);
                        viewholder.date_tv.setText(date + " | " + time);
                    } else {
                        viewholder.date_tv.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    viewholder.date_tv.setVisibility(View.GONE);
                }
            } else {
                viewholder.date_tv.setVisibility(View.GONE);
            }
            // position is captured at bind time, so the listener gets the index the row had when
            // it was bound.
            viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.OnClickInvoke(position , model);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    /**
     * Holds the row's three text views, looked up once per inflated layout.
     */
    public class MyAddressesListViewholder extends RecyclerView.ViewHolder {
        private TextView title_tv, message_tv , date_tv ;

        public MyAddressesListViewholder(View view) {
            super(view);

            title_tv = itemView.findViewById(R.id.title_tv);
            message_tv = itemView.findViewById(R.id.message_tv);
            date_tv = itemView.findViewById(R.id.date_tv);
        }
    }


}
