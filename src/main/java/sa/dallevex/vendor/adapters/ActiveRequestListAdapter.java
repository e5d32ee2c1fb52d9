/*
 * Binds a list of orders into rows of one layout that holds two sections: a grouped housekeeping
 * section and a single-order company section. The isHouseKeeping flag, fixed at construction,
 * picks which section every row shows. Each bind fills the chosen section and then the fields both
 * modes share: image, title, price, order number, address and date. It then builds a fresh nested
 * list of order details for the row. In housekeeping mode it also nests the group's orders in
 * their own list and passes status taps to the OnStatusClickInvoke listener. Other taps open
 * screens through the activity passed in.
 */
package sa.dallevex.vendor.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnStatusClickInvoke;
import sa.dallevex.vendor.flows.house_keeping.NearByTechActivity;
import sa.dallevex.vendor.flows.request_detail.activities.RequestDetailsActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.model.OrderDetailModel;
import sa.dallevex.vendor.services.model.OrderModel;
import sa.dallevex.vendor.services.model.ProfileModel;
import sa.dallevex.vendor.view.SeparateProgress;

public class ActiveRequestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "ActiveRequestListAdapter";

    private final Activity activity;
    private final List<OrderModel> list;
    ProfileModel profileModel = null;
    /**
     * Each bind builds new nested adapters and layout managers and stores them in these fields.
     * They therefore refer only to the row bound most recently, not to any particular row.
     */
    ReqSubListAdapter adapter;
    HouseKeepReqSubListAdapter houseKeepReqSubListAdapter;
    LinearLayoutManager linearLayoutManager,house_linearLayoutManager;
    /**
     * Fixed at construction. It decides for every row whether the housekeeping section or the
     * company section is shown.
     */
    boolean isHouseKeeping = false;
    /**
     * Called with the bind-time position and the group item when a housekeeping status label is
     * tapped.
     */
    OnStatusClickInvoke listener;

    /**
     * The list is kept by reference, and getItemCount reads its live size. A caller that changes
     * it must notify this adapter.
     */
    public ActiveRequestListAdapter(Activity activity, List<OrderModel> list, boolean isHouseKeeping, OnStatusClickInvoke listener) {
        this.activity = activity;
        this.list = list;
        this.profileModel = GlobalFunctions.getProfile(activity);
        this.isHouseKeeping = isHouseKeeping;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same layout and viewType is ignored. The two sections are
        // switched on and off in onBindViewHolder instead.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upcoming_request_list_adapter, parent, false);
        return new CityPercentageListViewholder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        // onCreateViewHolder only ever returns this holder type, so this check passes for every
        // row.
        if (viewHolder instanceof CityPercentageListViewholder) {
            final CityPercentageListViewholder holder = (CityPercentageListViewholder) viewHolder;
            final OrderModel item = list.get(position);

            // This branch hides company_main_rl and shows house_keep_main_ll, and the other branch
            // does the reverse. A recycled holder therefore always ends up showing the section for
            // the current mode.
            if (isHouseKeeping) {
                holder.company_main_rl.setVisibility(View.GONE);
                holder.house_keep_main_ll.setVisibility(View.VISIBLE);

                // Every bind marks the group as expanded ("1"), and the arrow toggle below reads
                // that flag. A collapse therefore lasts only until the row is bound again, and the
                // arrow is set to match.
                item.setExpanded("1");
                holder.house_keep_down_arrow_iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_down));

                // For example, a count of "3" gives " (3 orders)". The word "orders" is fixed in
                // the code and not taken from a string resource.
                if (GlobalFunctions.isNotNullValue(item.getCount())) {
                    holder.house_keep_order_count_tv.setText(" (" + item.getCount() + " " + "orders" + ")");
                } else {
                    holder.house_keep_order_count_tv.setText("");
                }

                // Only getTiming is checked. Both start and end are passed through
                // getUpdatedTimeFromTime and joined with " - ".
                if (GlobalFunctions.isNotNullValue(item.getTiming())) {
                    String time = GlobalFunctions.getUpdatedTimeFromTime(item.getTiming()) + " - "
                            + GlobalFunctions.getUpdatedTimeFromTime(item.getTiming2());
                    holder.house_keep_order_time_slot_tv.setText(time);
                } else {
                    holder.house_keep_order_time_slot_tv.setText("");
                }

                // A new list is made on each bind, and the click listeners below capture it. Each
                // listener therefore sees only this row's orders, even after the holder is reused.
                final List<OrderModel> orderList = new ArrayList<>();
                orderList.clear();
                // Cleared before the order check so that a recycled row never shows the previous
                // group's status.
                holder.house_keep_order_status_tv.setText("");

                if (item.getOrderList() != null) {
                    // A non-null wrapper is assumed to hold a non-null inner list. Only the size
                    // is tested here.
                    if (item.getOrderList().getOrderList().size() > 0) {
                        holder.house_keep_order_rv.setVisibility(View.VISIBLE);
                        orderList.addAll(item.getOrderList().getOrderList());

                        // The group's status text comes from its first order only; it stays blank
                        // without one.
                        if (GlobalFunctions.isNotNullValue(orderList.get(0).getStatusTitle())) {
                            holder.house_keep_order_status_tv.setText(orderList.get(0).getStatusTitle());
                        }

                        // A new adapter is given the group item and a copy of its orders, so
                        // nested rows never share state with another group.
                        house_linearLayoutManager = new LinearLayoutManager(activity);
                        houseKeepReqSubListAdapter = new HouseKeepReqSubListAdapter(activity, item, orderList, "4");
                        holder.house_keep_order_rv.setLayoutManager(house_linearLayoutManager);
                        holder.house_keep_order_rv.setHasFixedSize(true);
                        holder.house_keep_order_rv.setAdapter(houseKeepReqSubListAdapter);
                        synchronized (houseKeepReqSubListAdapter) {
                            houseKeepReqSubListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        holder.house_keep_order_rv.setVisibility(View.GONE);
                    }
                } else {
                    holder.house_keep_order_rv.setVisibility(View.GONE);
                }

                // The tap is forwarded only when the group has at least one order. The position
                // passed is the one captured at bind time.
                holder.house_keep_order_status_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (orderList.size() > 0) {
                            listener.OnClickInvoke(position, item);
                        }
                    }
                });

                // The toggle reads the flag set at bind. "1" collapses the group, hides the nested
                // list and shows ic_up. Any other value expands the group and shows ic_down.
                holder.house_keep_down_arrow_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (GlobalFunctions.isNotNullValue(item.getExpanded()) && item.getExpanded().equalsIgnoreCase("1")) {
                            item.setExpanded("0");
                            holder.house_keep_order_rv.setVisibility(View.GONE);
                            holder.house_keep_down_arrow_iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_up));
                        } else {
                            holder.house_keep_down_arrow_iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_down));
                            item.setExpanded("1");
                            holder.house_keep_order_rv.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // Opens the nearby-technician screen for the group's first order. Nothing happens
                // when the group has no orders.
                holder.house_keep_view_map_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (orderList.size() > 0) {
                            Intent intent = NearByTechActivity.newInstance(activity, orderList.get(0), "4");
                            activity.startActivity(intent);
                        }
                    }
                });

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OrderModel model = new OrderModel();
                        model.setOrderId(item.getOrderId());
                    }
                });

            } else {

                // Company rows hide both technician rows and their divider, and show the
                // individual view.
                holder.assign_technician_view.setVisibility(View.GONE);
                holder.individual_view.setVisibility(View.VISIBLE);
                holder.assigned_technician_ll.setVisibility(View.GONE);
                holder.assign_technician_ll.setVisibility(View.GONE);

                holder.company_main_rl.setVisibility(View.VISIBLE);
                holder.house_keep_main_ll.setVisibility(View.GONE);

                // The details screen gets a new OrderModel that carries only the order id, not the
                // whole item.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OrderModel model = new OrderModel();
                        model.setOrderId(item.getOrderId());
                        Intent intent = RequestDetailsActivity.newInstance(activity, model, "31");
                        activity.startActivity(intent);
                    }
                });
            }

            // Both start empty, so a missing date or time becomes an empty part of the " | " text
            // set below.
            String date = "";
            String time = "";

            // A missing image shows the default one, and a missing text is cleared.
            if (GlobalFunctions.isNotNullValue(item.getUserImage())) {
                SeparateProgress.loadImage(holder.item_iv, item.getUserImage(), SeparateProgress.setProgress(activity));
            } else {
                SeparateProgress.clearImage(holder.item_iv, R.drawable.ic_default_user);
            }

            // The title falls back from the user name to the category title, and then to empty.
            if (GlobalFunctions.isNotNullValue(item.getUserName())) {
                holder.title_tv.setText(item.getUserName());
            } else if (GlobalFunctions.isNotNullValue(item.getCategoryTitle())) {
                holder.title_tv.setText(item.getCategoryTitle());
            } else {
                holder.title_tv.setText("");
            }

            // For example, a grand total of "150" shows as "150 " followed by the R.string.sar
            // text.
            if (GlobalFunctions.isNotNullValue(item.getGrandTotal())) {
                holder.price_tv.setText(item.getGrandTotal() + " " + activity.getString(R.string.sar));
            } else {
                holder.price_tv.setText("");
            }

            if (GlobalFunctions.isNotNullValue(item.getOrderNumber())) {
                holder.order_number_tv.setText(item.getOrderNumber());
            } else {
                holder.order_number_tv.setText("");
            }

            // Only a null check is used here, unlike the isNotNullValue checks on the other text
            // fields.
            if (item.getAddress() != null) {
                holder.address_tv.setText(item.getAddress());
            } else {
                holder.address_tv.setText("");
            }

            if (item.getDate() != null) {
                date = GlobalFunctions.getDayMonthYearFromDate(item.getDate());
            }

            // Category "999" shows a time range built from getTime and getTime2, other categories
            // a single time. Both always set date_tv. With no date and no time, that text is " | ".
            if (GlobalFunctions.isNotNullValue(item.getCategoryId()) && item.getCategoryId().equalsIgnoreCase("999")) {

                // Only getTime is checked. getTime2 is formatted as it is, which gives a "start -
                // end" range.
                if (GlobalFunctions.isNotNullValue(item.getTime())) {
                    time = GlobalFunctions.getUpdatedTimeFromTime(item.getTime()) + " - "
                            + GlobalFunctions.getUpdatedTimeFromTime(item.getTime2());
                    holder.date_tv.setText(date + " | " + time);
                } else {
                    holder.date_tv.setText(date + " | " + time);
                }

            } else {

                // Other categories format getTime with getTimeFromDate, the same helper family
                // used for the date above.
                if (item.getTime() != null) {
                    time = GlobalFunctions.getTimeFromDate(item.getTime());
                }

                holder.date_tv.setText(date + " | " + time);
            }

            // This local list hides the adapter's own list field. It holds only this row's detail
            // lines for the nested adapter.
            final List<OrderDetailModel> list = new ArrayList<>();
            list.clear();

            if (item.getOrderDetailListModel() != null) {
                if (item.getOrderDetailListModel().getOrderDetailList().size() > 0) {
                    holder.item_bottom_view.setVisibility(View.VISIBLE);
                    holder.item_rv.setVisibility(View.VISIBLE);
                    list.addAll(item.getOrderDetailListModel().getOrderDetailList());
                    linearLayoutManager = new LinearLayoutManager(activity);
                    // The nested adapter also gets the housekeeping flag, so detail rows can
                    // follow the same mode as the parent.
                    adapter = new ReqSubListAdapter(activity, item, list, "31", isHouseKeeping);
                    holder.item_rv.setLayoutManager(linearLayoutManager);
                    holder.item_rv.setHasFixedSize(true);
                    holder.item_rv.setAdapter(adapter);
                    synchronized (adapter) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // The divider and the nested list are hidden together when there are no detail
                    // lines. Hiding both keeps an empty separator from showing.
                    holder.item_bottom_view.setVisibility(View.GONE);
                    holder.item_rv.setVisibility(View.GONE);
                }
            } else {
                holder.item_bottom_view.setVisibility(View.GONE);
                holder.item_rv.setVisibility(View.GONE);
            }

        }


    }


    /**
     * The field initializers run after super(itemView), so itemView is already set when each
     * findViewById runs. All lookups happen once per holder, not on each bind.
     */
    public class CityPercentageListViewholder extends RecyclerView.ViewHolder {
        private TextView date_tv = itemView.findViewById(R.id.date_tv);
        private TextView common_date_tv = itemView.findViewById(R.id.common_date_tv);
        private TextView title_tv = itemView.findViewById(R.id.title_tv);
        private TextView address_tv = itemView.findViewById(R.id.address_tv);
        private TextView price_tv = itemView.findViewById(R.id.price_tv);
        private TextView tech_name_tv = itemView.findViewById(R.id.tech_name_tv);
        private LinearLayout view_more_ll = itemView.findViewById(R.id.view_more_ll);
        private LinearLayout assigned_technician_ll = itemView.findViewById(R.id.assigned_technician_ll);
        private LinearLayout assign_technician_ll = itemView.findViewById(R.id.assign_technician_ll);
        private LinearLayout house_keep_view_map_ll = itemView.findViewById(R.id.house_keep_view_map_ll);
        private TextView accept_tv = itemView.findViewById(R.id.accept_tv);
        private TextView reject_tv = itemView.findViewById(R.id.reject_tv);
        private TextView change_tv = itemView.findViewById(R.id.change_tv);
        private ImageView item_iv = itemView.findViewById(R.id.item_iv);
        private ImageView tech_iv = itemView.findViewById(R.id.tech_iv);
        private ImageView house_keep_down_arrow_iv = itemView.findViewById(R.id.house_keep_down_arrow_iv);
        private TextView order_number_tv = itemView.findViewById(R.id.order_number_tv);
        private RecyclerView item_rv = itemView.findViewById(R.id.item_rv);
        private RecyclerView house_keep_order_rv = itemView.findViewById(R.id.house_keep_order_rv);
        private View item_bottom_view = itemView.findViewById(R.id.item_bottom_view);
        private View individual_view = itemView.findViewById(R.id.individual_view);
        private View assign_technician_view = itemView.findViewById(R.id.assign_technician_view);
        private RelativeLayout company_main_rl = itemView.findViewById(R.id.company_main_rl);
        private LinearLayout house_keep_main_ll = itemView.findViewById(R.id.house_keep_main_ll);
        private TextView house_keep_order_count_tv = itemView.findViewById(R.id.house_keep_order_count_tv);
        private TextView house_keep_order_time_slot_tv = itemView.findViewById(R.id.house_keep_order_time_slot_tv);
        private TextView house_keep_order_status_tv = itemView.findViewById(R.id.house_keep_order_status_tv);

        public CityPercentageListViewholder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // The item count is the live size of the list given to the constructor.
        return list.size();
    }
}
