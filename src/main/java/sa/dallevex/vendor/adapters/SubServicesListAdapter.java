/*
 * Lets the user pick one sub service and writes the choice into the AddInspectionModel it was
 * given, changing it in place so its owner sees the pick. Each row shows the title, a dash, the
 * price and the sar string. The row is dark when it is the tapped row or its id matches the
 * model's stored sub service id, and house_color otherwise. A tap records the position, stores the
 * item's id and title on the model, then rebinds every row so the old highlight is cleared.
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
import sa.dallevex.vendor.services.model.AddInspectionModel;
import sa.dallevex.vendor.services.model.SubServiceModel;

public class SubServicesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final List<SubServiceModel> list;
    AddInspectionModel addInspectionModel;
    public static final String TAG = SubServicesListAdapter.class.getSimpleName();

    public SubServicesListAdapter(Activity mContext, List<SubServiceModel> list
            , AddInspectionModel addInspectionModel) {
        this.activity = mContext;
        this.list = list;
        this.addInspectionModel = addInspectionModel;
    }

    /**
     * Set to -1 until a row is tapped, so at first only a stored sub service id can mark a row.
     */
    int selectedPos = -1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_sub_services, parent, false);
        return new CityPercentageListViewholder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof CityPercentageListViewholder) {
            final CityPercentageListViewholder holder = (CityPercentageListViewholder) viewHolder;
            final SubServiceModel item = list.get(position);

            if (item.getTitle() != null) {
                // For example, title "Wash" with price "50" reads "Wash - 50 " followed by the sar
                // text.
                holder.title_tv.setText(item.getTitle() + " - " + item.getPrice() + " " + activity.getString(R.string.sar));
            }
            // The tapped position is checked first. After a tap the stored id equals that item's
            // id, so both tests mark the same row. The id test ignores case.
            if (selectedPos == position) {
                holder.title_tv.setTextColor(activity.getResources().getColor(R.color.app_fontBlackColor));
            } else if (addInspectionModel.getSub_service_id() != null &&
                    addInspectionModel.getSub_service_id().equalsIgnoreCase(item.getId())) {
                holder.title_tv.setTextColor(activity.getResources().getColor(R.color.app_fontBlackColor));
            } else {
                holder.title_tv.setTextColor(activity.getResources().getColor(R.color.house_color));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time. notifyDataSetChanged rebinds
                    // all rows so their colours follow the new choice.
                    selectedPos = position;
                    addInspectionModel.setSub_service_id(item.getId());
                    addInspectionModel.setSub_service_title(item.getTitle());
                    SubServicesListAdapter.this.notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class CityPercentageListViewholder extends RecyclerView.ViewHolder {
        private TextView title_tv;


        public CityPercentageListViewholder(View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.title_tv);


        }
    }
}
