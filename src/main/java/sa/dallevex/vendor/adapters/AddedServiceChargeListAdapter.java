/*
 * Shows an order's service-charge rows in a RecyclerView, one per OrderDetailModel, with icon,
 * title, status text, inspection price and an edit control. onBindViewHolder resets or fills each
 * view from the row's model, so recycled rows do not keep stale text or images. The edit control
 * shows only for status "51". Tapping it wraps just that row in a new one-item detail list, stores
 * it in the OrderDetailMainModel given to the constructor and opens AddServiceChargeActivity with
 * that model.
 */
package sa.dallevex.vendor.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.flows.add_parts.activities.AddServiceChargeActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.model.OrderDetailListModel;
import sa.dallevex.vendor.services.model.OrderDetailMainModel;
import sa.dallevex.vendor.services.model.OrderDetailModel;
import sa.dallevex.vendor.view.SeparateProgress;

public class AddedServiceChargeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "AddedPartsStatusListAdapter";
    private final Activity activity;
   private final List<OrderDetailModel> list;
    /**
     * One object shared by every row's click handler. Each tap replaces its detail list with the
     * tapped row before the next screen is started.
     */
    OrderDetailMainModel orderDetailMainModel;

    public AddedServiceChargeListAdapter(Activity activity, List<OrderDetailModel> list,OrderDetailMainModel orderDetailMainModel) {
        this.activity = activity;
        this.list = list;
        this.orderDetailMainModel=orderDetailMainModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.added_service_price_list_adapter, parent, false);
        return new CityPercentageListViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CityPercentageListViewholder) {
            final CityPercentageListViewholder viewHolder = (CityPercentageListViewholder) holder;
            final OrderDetailModel item = list.get(position);

            // With no icon the view falls back to the app logo, so a reused row does not show the
            // previous row's icon.
            if (GlobalFunctions.isNotNullValue(item.getIcon())) {
                SeparateProgress.loadImage(viewHolder.item_iv, item.getIcon(), SeparateProgress.setProgress(activity));
            } else {
                SeparateProgress.clearImage(viewHolder.item_iv, R.drawable.ic_logo);
            }

            // A title is chosen only when isInspection is "1"; any other row, and a sub-service
            // without a title, shows none. A meter title comes first, with its quantity, for
            // example "Area: 3". Next comes the sub-service title, but only when the sub-service
            // list is non-empty. Otherwise the generic service-charge string is used.
            viewHolder.part_name_tv.setText("");
            if (GlobalFunctions.isNotNullValue(item.getIsInspection())) {
                if (item.getIsInspection().equalsIgnoreCase("1")) {
                    if (GlobalFunctions.isNotNullValue(item.getMetreTitle())) {
                        viewHolder.part_name_tv.setText(item.getMetreTitle() + ": " + item.getMeter_quantity());
                    }
                    else if(item.getSubServiceListModel()!=null&&item.getSubServiceListModel().getSubServiceList().size()>0) {
                        if(GlobalFunctions.isNotNullValue(item.getSubServiceTitle())) {
                            viewHolder.part_name_tv.setText(activity.getString(R.string.sub_service) + ": " + item.getSubServiceTitle());
                        }
                    }
                    else{
                        viewHolder.part_name_tv.setText(activity.getString(R.string.service_charge));
                    }
                }
            }

            // Status and price are cleared when absent, for the same row-reuse reason as the icon.
            if (GlobalFunctions.isNotNullValue(item.getStatusTitle())) {
                viewHolder.status_tv.setText(item.getStatusTitle());
            } else {
                viewHolder.status_tv.setText("");
            }

            // Only the last row hides its divider.
            if (position == list.size() - 1) {
                viewHolder.divider_view.setVisibility(View.GONE);
            } else {
                viewHolder.divider_view.setVisibility(View.VISIBLE);
            }

            if (item.getInspectionPrice() != null) {
                viewHolder.price_tv.setText(activity.getString(R.string.sar) + " " + item.getInspectionPrice());
            } else {
                viewHolder.price_tv.setText("");
            }

            // A null or empty status, or any code other than "51", hides the edit control.
            if(GlobalFunctions.isNotNullValue(item.getStatus()))
            {
                if(item.getStatus().equalsIgnoreCase("51"))
                {
                    viewHolder.edit_ll.setVisibility(View.VISIBLE);
                }
                else{
                    viewHolder.edit_ll.setVisibility(View.GONE);
                }
            }
            else{
                viewHolder.edit_ll.setVisibility(View.GONE);
            }

            viewHolder.edit_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail list holds only the tapped row, so the next screen receives that
                    // single charge rather than the whole order's list.
                    OrderDetailListModel orderDetailListModel=new OrderDetailListModel();
                    List<OrderDetailModel>orderDetailModels=new ArrayList<>();
                    orderDetailModels.add(item);
                    orderDetailListModel.setOrderDetailList(orderDetailModels);
                    orderDetailMainModel.setOrderDetailList(orderDetailListModel);
                    // The intent is built after the main model is updated, so it carries the
                    // one-row detail list.
                    Intent intent = AddServiceChargeActivity.newInstance(activity, orderDetailMainModel);
                    activity.startActivity(intent);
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
     * Caches the row's child views once per holder. The divider is looked up under the id "view".
     */
    public class CityPercentageListViewholder extends RecyclerView.ViewHolder {

        private TextView part_name_tv, status_tv, edit_time_tv, fixing_time_tv;
        private ImageView item_iv, status_iv;
        private TextView price_tv;
        private View divider_view;
        private LinearLayout edit_ll;

        public CityPercentageListViewholder(View itemView) {
            super(itemView);
            part_name_tv = itemView.findViewById(R.id.part_name_tv);
            price_tv = itemView.findViewById(R.id.price_tv);
            status_tv = itemView.findViewById(R.id.status_tv);
            item_iv = itemView.findViewById(R.id.item_iv);
            status_iv = itemView.findViewById(R.id.status_iv);
            edit_time_tv = itemView.findViewById(R.id.edit_time_tv);
            fixing_time_tv = itemView.findViewById(R.id.fixing_time_tv);
            divider_view = itemView.findViewById(R.id.view);
            edit_ll=itemView.findViewById(R.id.edit_ll);
        }
    }
}
