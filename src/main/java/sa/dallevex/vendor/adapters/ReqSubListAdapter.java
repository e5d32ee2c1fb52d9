/*
 * Lists the detail lines of one order, showing a title, a quantity and a price for each line;
 * NewRequestListAdapter nests it inside its request cards. The price text for a line depends on
 * its inspection flag, its metre title and its min and max prices, and it is hidden for
 * housekeeping lines. Tapping a line opens RequestDetailsActivity for the whole parent order,
 * except on housekeeping lines or when pageFrom is "32".
 */
package sa.dallevex.vendor.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.flows.request_detail.activities.RequestDetailsActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.model.OrderDetailModel;
import sa.dallevex.vendor.services.model.OrderModel;
import sa.dallevex.vendor.services.model.ProfileModel;

public class ReqSubListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = ReqSubListAdapter.class.getSimpleName();
    private final Activity activity;
    boolean isHouseKeeping;
    String pageFrom;
    private final List<OrderDetailModel> list;
    /**
     * The parent order: a tap on any row opens the details for this order, not for the single
     * line.
     */
    private OrderModel orderModel;
    ProfileModel profileModel = null;

    public ReqSubListAdapter(Activity activity, OrderModel orderModel, List<OrderDetailModel> list, String pageFrom, boolean isHouseKeeping) {
        this.activity = activity;
        this.list = list;
        this.orderModel = orderModel;
        this.pageFrom = pageFrom;
        this.isHouseKeeping = isHouseKeeping;
        this.profileModel = GlobalFunctions.getProfile(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.req_sub_list_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        OrderDetailModel model = list.get(position);

        if (viewHolder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) viewHolder;
            // Status "53" appends the localized rejected label to the title. A null title or
            // quantity leaves the text the recycled view already had.
            if (model.getStatus() != null && model.getStatus().equalsIgnoreCase("53")) {
                if (model.getServiceTitle() != null) {
                    vh.title_tv.setText(model.getServiceTitle() + " " + activity.getString(R.string.rejected));
                }
            } else {
                if (model.getServiceTitle() != null) {
                    vh.title_tv.setText(model.getServiceTitle());
                }
            }
            if (model.getQuantity() != null) {
                vh.qty_tv.setText(model.getQuantity());
            }


            // A category "999" line counts as housekeeping for itself only, which hides its price.
            final boolean isHouseKeeping = this.isHouseKeeping
                    || (GlobalFunctions.isNotNullValue(model.getCategoryId()) && model.getCategoryId().equalsIgnoreCase("999"));

            if (isHouseKeeping) {
                // INVISIBLE rather than GONE keeps the price's space in the layout.
                vh.price_tv.setVisibility(View.INVISIBLE);

            } else {
                vh.price_tv.setVisibility(View.VISIBLE);
                // For inspection lines, a metre title shows the unit price. Otherwise, min and max
                // both at zero show the total, while any other pair shows a range. For example,
                // min 0, max 0 and total 200 give "200" plus the currency label, and min 100 with
                // max 300 gives "100 - 300" plus the currency label.
                if (GlobalFunctions.isNotNullValue(model.getIsInspection()) && model.getIsInspection().equalsIgnoreCase("1")) {
                    if (GlobalFunctions.isNotNullValue(model.getMetreTitle())) {
                        vh.price_tv.setText(model.getUnitPrice() + " " + activity.getString(R.string.sar));
                    } else {
                        if (GlobalFunctions.isZeroValue(model.getMinPrice()) && GlobalFunctions.isZeroValue(model.getMaxPrice())) {
                            vh.price_tv.setText(model.getTotal() + " " + activity.getString(R.string.sar));
                        } else {
                            vh.price_tv.setText(model.getMinPrice() + " - " + model.getMaxPrice() + " " + activity.getString(R.string.sar));
                        }
                    }
                } else {
                    // Lines that are not inspections always show the unit price.
                    vh.price_tv.setText(model.getUnitPrice() + " " + activity.getString(R.string.sar));
                }
            }
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This uses the per-line isHouseKeeping computed above, so a category 999 line
                    // cannot be tapped through even when the adapter flag is false.
                    // NewRequestListAdapter passes "32", so no line in its cards opens details.
                    if (!isHouseKeeping && !pageFrom.equalsIgnoreCase("32")) {
                        Intent intent = RequestDetailsActivity.newInstance(activity, orderModel, pageFrom);
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Caches the row's image, title, quantity and price views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView item_iv;
        private TextView title_tv, qty_tv, price_tv;

        ViewHolder(View view) {
            super(view);

            item_iv = itemView.findViewById(R.id.item_iv);
            title_tv = itemView.findViewById(R.id.title_tv);
            qty_tv = itemView.findViewById(R.id.qty_tv);
            price_tv = itemView.findViewById(R.id.price_tv);

        }
    }

}
