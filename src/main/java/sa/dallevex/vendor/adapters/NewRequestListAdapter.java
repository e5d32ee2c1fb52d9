/*
 * Binds a list of incoming orders into request cards, each showing an image, a title, a total, an
 * order number, an address, a date-and-time line and a nested list of the order's detail lines.
 * onBindViewHolder fills a card from one OrderModel and builds a fresh ReqSubListAdapter for the
 * nested RecyclerView. It forwards accept and reject taps to the OnNewRequestItemClickInvoke
 * listener. Tapping the card itself opens RequestDetailsActivity unless the stored profile is a
 * company or a supervisor. The caller's list is held by reference, so the caller must call the
 * notify methods after changing it.
 */
package sa.dallevex.vendor.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnNewRequestItemClickInvoke;
import sa.dallevex.vendor.flows.request_detail.activities.RequestDetailsActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.model.OrderDetailModel;
import sa.dallevex.vendor.services.model.OrderModel;
import sa.dallevex.vendor.services.model.ProfileModel;
import sa.dallevex.vendor.view.SeparateProgress;

public class NewRequestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = NewRequestListAdapter.class.getSimpleName();
    private final Activity activity;
    OnNewRequestItemClickInvoke listener;
    /**
     * Both fields are reassigned on every bind that has detail lines, so they only hold the nested
     * adapter and layout manager of the card bound most recently. Each card's RecyclerView keeps
     * its own instances.
     */
    ReqSubListAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * getItemCount and onBindViewHolder read this list live, with no copy.
     */
    private final List<OrderModel> list;

    public NewRequestListAdapter(Activity activity, List<OrderModel> list, OnNewRequestItemClickInvoke listener) {
        this.activity = activity;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_request_list_adapter, parent, false);
        return new CityPercentageListViewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof CityPercentageListViewholder) {
            CityPercentageListViewholder viewholder = (CityPercentageListViewholder) viewHolder;
            final OrderModel item = list.get(position);

            // The row image uses the category icon first and falls back to the user's image. If
            // both are missing, the default image shows.
            if (GlobalFunctions.isNotNullValue(item.getCategoryIcon())) {
                SeparateProgress.loadImage(viewholder.item_iv, item.getCategoryIcon(), SeparateProgress.setProgress(activity));
            } else if (GlobalFunctions.isNotNullValue(item.getUserImage())) {
                SeparateProgress.loadImage(viewholder.item_iv, item.getUserImage(), SeparateProgress.setProgress(activity));
            } else {
                SeparateProgress.clearImage(viewholder.item_iv, R.drawable.ic_logo);
            }
            // The title follows the same order: category title first, then user name. A missing
            // value clears its text here and below.
            if (GlobalFunctions.isNotNullValue(item.getCategoryTitle())) {
                viewholder.title_tv.setText(item.getCategoryTitle());
            } else if (GlobalFunctions.isNotNullValue(item.getUserName())) {
                viewholder.title_tv.setText(item.getUserName());
            } else {
                viewholder.title_tv.setText("");
            }
            if (GlobalFunctions.isNotNullValue(item.getGrandTotal())) {
                // The total is shown as its raw string followed by the localized currency label,
                // so a total of "150" becomes "150 " plus that label.
                viewholder.price_tv.setText(item.getGrandTotal() + " " + activity.getString(R.string.sar));
            } else {
                viewholder.price_tv.setText("");
            }
            if (GlobalFunctions.isNotNullValue(item.getOrderNumber())) {
                viewholder.order_number_tv.setText(item.getOrderNumber());
            } else {
                viewholder.order_number_tv.setText("");
            }
            // Address only needs to be non-null here, unlike the isNotNullValue checks used for
            // the other text fields.
            if (item.getAddress() != null) {
                viewholder.address_tv.setText(item.getAddress());
            } else {
                viewholder.address_tv.setText("");
            }
            // Both parts default to empty, so a missing date or time still leaves the " | "
            // separator in the text. With no date and no time the line reads " | ".
            String date = "";
            String time = "";

            if (item.getDate() != null) {
                date = GlobalFunctions.getDayMonthYearFromDate(item.getDate());
            }

            // Category "999" orders show a time range built from getTime and getTime2. All other
            // orders show a single time. For "999" without getTime, the time side is left blank.
            if (GlobalFunctions.isNotNullValue(item.getCategoryId()) && item.getCategoryId().equalsIgnoreCase("999")) {
                if (GlobalFunctions.isNotNullValue(item.getTime())) {
                    final String updatedTime = GlobalFunctions.getUpdatedTimeFromTime(item.getTime()) + " - " + GlobalFunctions.getUpdatedTimeFromTime(item.getTime2());
                    viewholder.date_tv.setText(date + " | " + updatedTime);
                } else {
                    viewholder.date_tv.setText(date + " | " + time);
                }
            } else {
                // Outside category 999, a single time is formatted with getTimeFromDate rather
                // than the getUpdatedTimeFromTime used for the range above.
                if (item.getTime() != null)
                    time = GlobalFunctions.getTimeFromDate(item.getTime());

                viewholder.date_tv.setText(date + " | " + time);
            }

            // This local list shadows the adapter's field of the same name. It is a fresh copy of
            // the order's detail lines that is handed to the nested adapter.
            final List<OrderDetailModel> list = new ArrayList<>();
            list.clear();
            // The divider and the nested list show only when the order has at least one detail
            // line. A null detail model or an empty list hides both, which also resets a recycled
            // card that had shown lines before.
            if (item.getOrderDetailListModel() != null) {
                if (item.getOrderDetailListModel().getOrderDetailList().size() > 0) {
                    viewholder.item_bottom_view.setVisibility(View.VISIBLE);
                    viewholder.item_rv.setVisibility(View.VISIBLE);
                    list.addAll(item.getOrderDetailListModel().getOrderDetailList());
                    linearLayoutManager = new LinearLayoutManager(activity);
                    // "32" becomes the nested adapter's pageFrom, and ReqSubListAdapter ignores
                    // taps on its rows for that value, so in this list only the card-level click
                    // opens details. Passing false leaves the housekeeping decision to each line's
                    // own category.
                    adapter = new ReqSubListAdapter(activity, item, list, "32", false);
                    viewholder.item_rv.setLayoutManager(linearLayoutManager);
                    viewholder.item_rv.setHasFixedSize(true);
                    viewholder.item_rv.setAdapter(adapter);
                    synchronized (adapter) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    viewholder.item_bottom_view.setVisibility(View.GONE);
                    viewholder.item_rv.setVisibility(View.GONE);
                }
            } else {
                viewholder.item_bottom_view.setVisibility(View.GONE);
                viewholder.item_rv.setVisibility(View.GONE);
            }


            // Accept and reject only forward the position captured at bind time and the order to
            // the listener; the caller decides what follows, such as removing the row.
            viewholder.accept_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.OnAcceptClickInvoke(position, item);
                }
            });
            viewholder.reject_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.OnRejectClickInvoke(position, item);
                }
            });
            viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The profile is read when the tap happens, not at bind time, so a profile
                    // change applies without rebinding.
                    ProfileModel profile = GlobalFunctions.getProfile(activity);
                    // Company and supervisor profiles fall into empty branches, so tapping the
                    // card does nothing for them. Any other profile, including a missing one,
                    // opens the details screen with the same "32" page value.
                    if (profile != null && profile.getIs_company() != null &&
                            profile.getIs_company().equalsIgnoreCase("1")) {


                    } else if (profile != null && profile.getIs_supervisor() != null &&
                            profile.getIs_supervisor().equalsIgnoreCase("1")) {


                    } else {
                        Intent intent = RequestDetailsActivity.newInstance(activity, item, "32");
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
     * Caches the card's child views once per inflated layout, so binding does not search the
     * layout again.
     */
    public class CityPercentageListViewholder extends RecyclerView.ViewHolder {
        private ImageView item_iv;
        private TextView title_tv, price_tv, details_tv, address_tv, reject_tv, accept_tv, date_tv, order_number_tv;
        private LinearLayout view_more_ll;
        private View item_bottom_view;
        private RecyclerView item_rv;

        public CityPercentageListViewholder(View view) {
            super(view);

            item_iv = itemView.findViewById(R.id.item_iv);
            title_tv = itemView.findViewById(R.id.title_tv);
            price_tv = itemView.findViewById(R.id.price_tv);
            details_tv = itemView.findViewById(R.id.details_tv);
            address_tv = itemView.findViewById(R.id.address_tv);
            reject_tv = itemView.findViewById(R.id.reject_tv);
            accept_tv = itemView.findViewById(R.id.accept_tv);
            date_tv = itemView.findViewById(R.id.date_tv);
            order_number_tv = itemView.findViewById(R.id.order_number_tv);
            view_more_ll = itemView.findViewById(R.id.view_more_ll);
            item_bottom_view = itemView.findViewById(R.id.item_bottom_view);
            item_rv = itemView.findViewById(R.id.item_rv);
        }
    }


}
