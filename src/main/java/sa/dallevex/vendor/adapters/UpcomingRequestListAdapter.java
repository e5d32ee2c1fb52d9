/*
 * Binds each order to a card, and the fixed isHouseKeeping flag picks one of two layouts for all
 * rows. In house-keeping mode a row is a time-slot group: a header with count, slot, status and
 * map link, plus a nested list of its orders drawn by HouseKeepReqSubListAdapter. Otherwise the
 * company section is shown. Both modes then fill the shared card fields: user image, title, price,
 * order number, address, date and time, and the order's detail items, drawn by ReqSubListAdapter.
 * The profile, read once in the constructor, decides whether technician assignment controls show
 * and whether a row tap opens the request details. Taps either start activities directly or go to
 * the OnStatusClickInvoke listener.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnStatusClickInvoke;
import sa.dallevex.vendor.flows.assign_technician.AssignSupervisorListActivity;
import sa.dallevex.vendor.flows.assign_technician.AssignTechnicianListActivity;
import sa.dallevex.vendor.flows.house_keeping.NearByTechActivity;
import sa.dallevex.vendor.flows.request_detail.activities.RequestDetailsActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.model.OrderDetailModel;
import sa.dallevex.vendor.services.model.OrderModel;
import sa.dallevex.vendor.services.model.ProfileModel;
import sa.dallevex.vendor.view.SeparateProgress;

public class UpcomingRequestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "UpcomingRequestListAdapter";
    private final Activity activity;

    private final List<OrderModel> list;
    /**
     * This field and its partner layout manager are reassigned on every bind that has items, so
     * they hold only the most recently bound row's objects; each row's RecyclerView keeps its own.
     */
    LinearLayoutManager linearLayoutManager;
    ReqSubListAdapter adapter;
    HouseKeepReqSubListAdapter houseKeepReqSubListAdapter;
    LinearLayoutManager house_linearLayoutManager;
    /**
     * Read once at construction, so a profile change made later is not seen by this adapter until
     * a new one is created.
     */
    ProfileModel profileModel = null;
    /**
     * Fixed per adapter. It chooses the house-keeping group layout or the company layout, is
     * passed on to ReqSubListAdapter and stops a row tap from opening the details.
     */
    boolean isHouseKeeping = false;


    /**
     * Called only from the house-keeping status label, with the group row's position and model.
     */
    OnStatusClickInvoke listener;

    public UpcomingRequestListAdapter(Activity activity, List<OrderModel> list, boolean isHouseKeeping, OnStatusClickInvoke listener) {
        this.activity = activity;
        this.list = list;
        this.profileModel = GlobalFunctions.getProfile(activity);
        this.isHouseKeeping = isHouseKeeping;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upcoming_request_list_adapter, parent, false);
        // Every row inflates one layout that holds both the company and the house-keeping
        // sections; binding picks which one is visible.
        return new CityPercentageListViewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof CityPercentageListViewholder) {
            final CityPercentageListViewholder holder = (CityPercentageListViewholder) viewHolder;
            final OrderModel model = list.get(position);


            // Only house-keeping rows bind the group header and nested orders; the shared card
            // fields after this if/else are bound in both modes.
            if (isHouseKeeping) {
                holder.company_main_rl.setVisibility(View.GONE);
                holder.house_keep_main_ll.setVisibility(View.VISIBLE);
                // Every bind marks the group as expanded, so a group collapsed by the arrow shows
                // as expanded again after it is rebound, with its arrow set to match.
                model.setExpanded("1");
                holder.house_keep_down_arrow_iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_down));


                if (GlobalFunctions.isNotNullValue(model.getCount())) {
                    // For a count of "3" the label reads " (3 orders)".
                    holder.house_keep_order_count_tv.setText(" (" + model.getCount() + " orders)");
                } else {
                    holder.house_keep_order_count_tv.setText("");
                }

                if (GlobalFunctions.isNotNullValue(model.getTiming())) {
                    // Only getTiming is checked; getTiming2 is formatted as it is and joined as
                    // "start - end".
                    String time = GlobalFunctions.getUpdatedTimeFromTime(model.getTiming()) + " - " + GlobalFunctions.getUpdatedTimeFromTime(model.getTiming2());
                    holder.house_keep_order_time_slot_tv.setText(time);
                } else {
                    holder.house_keep_order_time_slot_tv.setText("");
                }

                // A fresh list for each bind, captured by the click handlers below, so they act
                // only on this row's orders.
                final List<OrderModel> orderList = new ArrayList<>();
                orderList.clear();
                // Cleared first so that a group with no orders, or whose first order has no status
                // title, doesn't keep a recycled row's label.
                holder.house_keep_order_status_tv.setText("");
                if (model.getOrderList() != null) {
                    // Reads the inner list of the getOrderList wrapper, which must be non-null
                    // when the wrapper is. An empty inner list hides the nested list.
                    if (model.getOrderList().getOrderList().size() > 0) {
                        holder.house_keep_order_rv.setVisibility(View.VISIBLE);
                        orderList.addAll(model.getOrderList().getOrderList());
                        // The group's status label comes from the first order only; it stays blank
                        // without one.
                        if (GlobalFunctions.isNotNullValue(orderList.get(0).getStatusTitle())) {
                            holder.house_keep_order_status_tv.setText(orderList.get(0).getStatusTitle());
                        }

                        // A new layout manager is made for each bind because one LayoutManager can
                        // be attached to only one RecyclerView; the sub-adapter gets this group's
                        // model and orders.
                        house_linearLayoutManager = new LinearLayoutManager(activity);
                        houseKeepReqSubListAdapter = new HouseKeepReqSubListAdapter(activity, model, orderList, "2");
                        holder.house_keep_order_rv.setLayoutManager(house_linearLayoutManager);
                        // Tells the nested list that changes to the adapter's content do not
                        // change its own size.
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


                // The tap is ignored when the group has no orders.
                holder.house_keep_order_status_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (orderList.size() > 0) {
                            listener.OnClickInvoke(position, model);
                        }
                    }
                });


                // Toggles the order list; "1" means expanded
                holder.house_keep_down_arrow_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (GlobalFunctions.isNotNullValue(model.getExpanded()) && model.getExpanded().equalsIgnoreCase("1")) {
                            model.setExpanded("0");
                            // ic_up marks the collapsed state and ic_down the expanded one,
                            // matching the icon set at bind time.
                            holder.house_keep_down_arrow_iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_up));
                            holder.house_keep_order_rv.setVisibility(View.GONE);

                        } else {
                            model.setExpanded("1");
                            holder.house_keep_down_arrow_iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_down));
                            holder.house_keep_order_rv.setVisibility(View.VISIBLE);
                        }

                    }
                });

                // Opens the nearby-technician screen for the group's first order only; in a group
                // with no orders the tap does nothing.
                holder.house_keep_view_map_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (orderList.size() > 0) {

                            Intent intent = NearByTechActivity.newInstance(activity, orderList.get(0), "2");
                            activity.startActivity(intent);

                        }
                    }
                });

            } else {
                // Non-house-keeping rows show the company section and hide the group header.
                holder.company_main_rl.setVisibility(View.VISIBLE);
                holder.house_keep_main_ll.setVisibility(View.GONE);
            }


            // Both parts start empty, so a missing date and time still give date_tv the text " |
            // ".
            String date = "";
            String time = "";


            // Each image is either loaded or reset to the default user icon, so a recycled row
            // never shows the previous order's picture.
            if (GlobalFunctions.isNotNullValue(model.getUserImage())) {
                SeparateProgress.loadImage(holder.item_iv, model.getUserImage(), SeparateProgress.setProgress(activity));
            } else {
                SeparateProgress.clearImage(holder.item_iv, R.drawable.ic_default_user);
            }
            // The title falls back to the category title when the user name is empty. A missing
            // value clears its text here and below.
            if (GlobalFunctions.isNotNullValue(model.getUserName())) {
                holder.title_tv.setText(model.getUserName());
            } else if (GlobalFunctions.isNotNullValue(model.getCategoryTitle())) {
                holder.title_tv.setText(model.getCategoryTitle());
            } else {
                holder.title_tv.setText("");
            }
            if (GlobalFunctions.isNotNullValue(model.getGrandTotal())) {
                holder.price_tv.setText(model.getGrandTotal() + " " + activity.getString(R.string.sar));
            } else {
                holder.price_tv.setText("");
            }

            if (GlobalFunctions.isNotNullValue(model.getOrderNumber())) {
                holder.order_number_tv.setText(model.getOrderNumber());
            } else {
                holder.order_number_tv.setText("");
            }

            // Unlike the fields above, the address is only null-checked, so an empty string is
            // shown as it is.
            if (model.getAddress() != null) {
                holder.address_tv.setText(model.getAddress());
            } else {
                holder.address_tv.setText("");
            }


            // When is_company is "1", compared case-insensitively, the technician assignment
            // controls are shown; otherwise individual_view is. This branch runs for house-keeping
            // rows too.
            if (profileModel.getIs_company() != null && profileModel.getIs_company().equalsIgnoreCase("1")) {
                holder.individual_view.setVisibility(View.GONE);
                holder.assign_technician_view.setVisibility(View.VISIBLE);

                // A set technician name shows the assigned-technician card and the change link;
                // with no name only the assign button shows, so exactly one of the two is visible.
                if (GlobalFunctions.isNotNullValue(model.getTechName())) {
                    holder.assigned_technician_ll.setVisibility(View.VISIBLE);
                    holder.change_tv.setVisibility(View.VISIBLE);
                    holder.assign_technician_ll.setVisibility(View.GONE);

                    if (GlobalFunctions.isNotNullValue(model.getTechImage())) {
                        SeparateProgress.loadImage(holder.tech_iv, model.getTechImage(), SeparateProgress.setProgress(activity));
                    } else {
                        SeparateProgress.clearImage(holder.tech_iv, R.drawable.ic_default_user);
                    }

                    holder.tech_name_tv.setText(model.getTechName());
                } else {
                    holder.change_tv.setVisibility(View.GONE);
                    holder.assigned_technician_ll.setVisibility(View.GONE);
                    holder.assign_technician_ll.setVisibility(View.VISIBLE);
                }


            } else {
                holder.assign_technician_view.setVisibility(View.GONE);
                holder.individual_view.setVisibility(View.VISIBLE);
                // Both technician sections are hidden explicitly so a recycled company row doesn't
                // leave them showing.
                holder.assigned_technician_ll.setVisibility(View.GONE);
                holder.assign_technician_ll.setVisibility(View.GONE);

            }


            if (model.getDate() != null) {
                // Formatted only when present; otherwise the date part stays empty.
                date = GlobalFunctions.getDayMonthYearFromDate(model.getDate());
            }


            // Category "999" shows a start - end range from getTime and getTime2. Every other
            // category formats getTime alone. Both always set date_tv, leaving empty parts blank.
            if (GlobalFunctions.isNotNullValue(model.getCategoryId()) && model.getCategoryId().equalsIgnoreCase("999")) {
                if (GlobalFunctions.isNotNullValue(model.getTime())) {
                    // Only getTime is checked, and getTime2 is formatted as it is.
                    time = GlobalFunctions.getUpdatedTimeFromTime(model.getTime()) + " - " + GlobalFunctions.getUpdatedTimeFromTime(model.getTime2());

                    holder.date_tv.setText(date + " | " + time);
                } else {
                    // Gives the same text as the branch above with time still empty, so it reads
                    // "date | ".
                    holder.date_tv.setText(date + " | " + time);
                }
            } else {
                if (model.getTime() != null) {
                    // Other categories read getTime through getTimeFromDate, not the
                    // getUpdatedTimeFromTime used for ranges.
                    time = GlobalFunctions.getTimeFromDate(model.getTime());
                }
                holder.date_tv.setText(date + " | " + time);

            }


            // This local list shadows the adapter's field of the same name, so within this block
            // "list" means the order's detail items, not the rows.
            final List<OrderDetailModel> list = new ArrayList<>();
            list.clear();
            if (model.getOrderDetailListModel() != null) {
                // The detail list and item_bottom_view are both shown only when the order has at
                // least one detail item, and both are hidden otherwise.
                if (model.getOrderDetailListModel().getOrderDetailList().size() > 0) {
                    holder.item_bottom_view.setVisibility(View.VISIBLE);
                    holder.item_rv.setVisibility(View.VISIBLE);

                    list.addAll(model.getOrderDetailListModel().getOrderDetailList());

                    linearLayoutManager = new LinearLayoutManager(activity);
                    // Passes on isHouseKeeping together with this order and its items.
                    adapter = new ReqSubListAdapter(activity, model, list, "30", isHouseKeeping);
                    holder.item_rv.setLayoutManager(linearLayoutManager);
                    holder.item_rv.setHasFixedSize(true);
                    holder.item_rv.setAdapter(adapter);

                    synchronized (adapter) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    holder.item_bottom_view.setVisibility(View.GONE);
                    holder.item_rv.setVisibility(View.GONE);
                }
            } else {
                holder.item_bottom_view.setVisibility(View.GONE);
                holder.item_rv.setVisibility(View.GONE);
            }


            // The row tap handler is replaced on every bind. Its role checks run at tap time
            // against the profile read at construction.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only individual, non-house-keeping, non-supervisor users open the details
                    if (isHouseKeeping || (profileModel.getIs_company() != null && profileModel.getIs_company().equalsIgnoreCase("1")) ||
                            (profileModel.getIs_supervisor() != null && profileModel.getIs_supervisor().equalsIgnoreCase("1"))) {

                    } else {
                        Intent intent = RequestDetailsActivity.newInstance(activity, model, "30");
                        activity.startActivity(intent);
                    }
                }
            });


            holder.view_more_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });


            // The assign button and the change link below open the same technician picker for this
            // order; which one is visible depends on whether a technician name is set.
            holder.assign_technician_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = AssignTechnicianListActivity.newInstance(activity, model);
                    activity.startActivity(intent);
                }
            });

            holder.change_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = AssignTechnicianListActivity.newInstance(activity, model);
                    activity.startActivity(intent);
                }
            });

            // A company also puts one of its supervisors on the order.
            holder.assign_supervisor_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.startActivity(AssignSupervisorListActivity.newInstance(activity, model));
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        // Counts the adapter's field list of orders; the detail list declared inside
        // onBindViewHolder is local and has no effect on the count.
        return list.size();
    }

    /**
     * Views for both sections are looked up once per holder in field initializers, which run after
     * super(view) has stored itemView.
     */
    public class CityPercentageListViewholder extends RecyclerView.ViewHolder {
        private ImageView item_iv = itemView.findViewById(R.id.item_iv);
        private ImageView tech_iv = itemView.findViewById(R.id.tech_iv);
        private ImageView house_keep_down_arrow_iv = itemView.findViewById(R.id.house_keep_down_arrow_iv);


        private TextView price_tv = itemView.findViewById(R.id.price_tv);
        private TextView title_tv = itemView.findViewById(R.id.title_tv);
        private TextView tech_name_tv = itemView.findViewById(R.id.tech_name_tv);
        private TextView address_tv = itemView.findViewById(R.id.address_tv);
        private TextView reject_tv = itemView.findViewById(R.id.reject_tv);
        private TextView accept_tv = itemView.findViewById(R.id.accept_tv);
        private TextView change_tv = itemView.findViewById(R.id.change_tv);
        private TextView assign_supervisor_tv = itemView.findViewById(R.id.assign_supervisor_tv);
        private TextView date_tv = itemView.findViewById(R.id.date_tv);
        private TextView common_date_tv = itemView.findViewById(R.id.common_date_tv);
        private TextView order_number_tv = itemView.findViewById(R.id.order_number_tv);
        private LinearLayout view_more_ll = itemView.findViewById(R.id.view_more_ll);
        private View item_bottom_view = itemView.findViewById(R.id.item_bottom_view);

        private View individual_view = itemView.findViewById(R.id.individual_view);
        private View assign_technician_view = itemView.findViewById(R.id.assign_technician_view);

        private RecyclerView item_rv = itemView.findViewById(R.id.item_rv);
        private RecyclerView house_keep_order_rv = itemView.findViewById(R.id.house_keep_order_rv);
        private LinearLayout assign_technician_ll = itemView.findViewById(R.id.assign_technician_ll);
        private LinearLayout assigned_technician_ll = itemView.findViewById(R.id.assigned_technician_ll);
        private RelativeLayout company_main_rl = itemView.findViewById(R.id.company_main_rl);
        private LinearLayout house_keep_main_ll = itemView.findViewById(R.id.house_keep_main_ll);
        //House keep
        private TextView house_keep_order_count_tv = itemView.findViewById(R.id.house_keep_order_count_tv);
        private TextView house_keep_order_time_slot_tv = itemView.findViewById(R.id.house_keep_order_time_slot_tv);
        private TextView house_keep_order_status_tv = itemView.findViewById(R.id.house_keep_order_status_tv);
        private LinearLayout house_keep_view_map_ll = itemView.findViewById(R.id.house_keep_view_map_ll);


        public CityPercentageListViewholder(View view) {
            super(view);
        }
    }


}
