/*
 * Shows the orders of one status in a RecyclerView inside a progress layout that switches between
 * content, empty and error states. onResume marks the tab on MainActivity and calls onRefresh,
 * which is also what a swipe and MainActivity's broadcast call. onRefresh asks getOrderList for
 * the orders, and setUpList picks the list and the adapter from the response. Every row callback
 * (accept, reject, a group tap followed by a status pick) ends in updateOrderStatus, which reloads
 * through onRefresh when the server answers with a StatusModel. groupModel and bottomSheetDialog
 * carry the tapped group from OnClickInvoke to OnStatusClickInvoke.
 */
package sa.dallevex.vendor.flows.home.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.vlonjatg.progressactivity.ProgressRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.ActiveRequestListAdapter;
import sa.dallevex.vendor.adapters.HouseKeepStatusListAdapter;
import sa.dallevex.vendor.adapters.NewRequestListAdapter;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnNewRequestItemClickInvoke;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnOrderStatusClickInvoke;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnStatusClickInvoke;
import sa.dallevex.vendor.flows.home.activities.MainActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.OrderDetailStatusModel;
import sa.dallevex.vendor.services.model.OrderListMainModel;
import sa.dallevex.vendor.services.model.OrderListModel;
import sa.dallevex.vendor.services.model.OrderModel;
import sa.dallevex.vendor.services.model.OrderPostModel;
import sa.dallevex.vendor.services.model.OrderStatusUpdateModel;
import sa.dallevex.vendor.services.model.ProfileModel;
import sa.dallevex.vendor.services.model.StatusModel;

/**
 * The new or the active orders (the tab its status names: "1" new, "3" active), loaded with
 * getOrderList as the upcoming tab loads its own; a profile that carries a message shows that
 * message instead. A new order is accepted ("2") or rejected ("5") from its row; an active
 * housekeeping group (a time slot) is moved to a status step with all its orders.
 */
public class RequestListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        OnNewRequestItemClickInvoke, OnStatusClickInvoke, OnOrderStatusClickInvoke {

    public static final String TAG = "RequestListFragment";
    public static final String BUNDLE_STATUS = "BundleStatus";
    public static final String STATUS_NEW = "1";
    public static final String STATUS_ACTIVE = "3";
    Activity activity;
    Context context;
    /**
     * Read from the arguments; isNew compares it only with STATUS_NEW, so any other value is
     * handled as active.
     */
    String status;
    /**
     * One list instance is cleared and refilled on each load, then handed to a freshly built
     * adapter.
     */
    List<OrderModel> list = new ArrayList<>();
    RecyclerView recyclerView;
    SwipeRefreshLayout swipe_container;
    ProgressRelativeLayout progressActivity;
    BottomSheetDialog bottomSheetDialog;
    /**
     * Null until a group row is tapped; OnStatusClickInvoke reads the ids of all the group's
     * orders from it.
     */
    OrderModel groupModel = null;

    public static RequestListFragment newInstance(String status) {
        RequestListFragment fragment = new RequestListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_STATUS, status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as the upcoming tab, so both tabs share the swipe, list and
        // progress ids.
        View view = inflater.inflate(R.layout.upcoming_request_list_fragment, container, false);
        activity = getActivity();
        context = getActivity();
        // Requires the arguments set by newInstance; a fragment built without them has null
        // arguments here.
        status = getArguments().getString(BUNDLE_STATUS);
        swipe_container = view.findViewById(R.id.swipe_container);
        recyclerView = view.findViewById(R.id.recycler_view);
        progressActivity = view.findViewById(R.id.details_progressActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        swipe_container.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) activity).setSelectionTabIcons(getString(isNew() ? R.string.new_requests : R.string.active));
        // Reloads on every resume, so coming back from another screen shows fresh orders.
        onRefresh();
    }

    private boolean isNew() {
        return STATUS_NEW.equals(status);
    }

    @Override
    public void onRefresh() {
        ProfileModel profileModel = GlobalFunctions.getProfile(context);
        if (profileModel != null && GlobalFunctions.isNotNullValue(profileModel.getMessage())) {
            // The spinner is stopped and no request is sent while the profile carries a message.
            swipe_container.setRefreshing(false);
            progressActivity.showEmpty(activity.getResources().getDrawable(R.drawable.ic_logo), profileModel.getMessage(), "");
            return;
        }
        OrderPostModel orderPostModel = new OrderPostModel();
        // Only one page is asked for, starting at index 0 with up to 100 orders; no later page is
        // requested.
        orderPostModel.setIndex("0");
        orderPostModel.setSize(String.valueOf(100));
        orderPostModel.setStatus(status);
        // The progress dialog is hidden again in each of the three callbacks.
        GlobalFunctions.showProgress(activity, activity.getString(R.string.loading));
        new ServicesMethodsManager().getOrderList(context, orderPostModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                GlobalFunctions.hideProgress();
                swipe_container.setRefreshing(false);
                // A response of any other type stops the spinners but leaves the list as it was.
                if (response instanceof OrderListMainModel)
                    setUpList((OrderListMainModel) response);
            }

            @Override
            public void OnFailureFromServer(String msg) {
                showErrorPage(msg);
            }

            @Override
            public void OnError(String msg) {
                showErrorPage(msg);
            }
        }, "GetOrderList");
    }

    private void showErrorPage(String msg) {
        Log.d(TAG, "Failure : " + msg);
        GlobalFunctions.hideProgress();
        swipe_container.setRefreshing(false);
        // The retry button calls onRefresh, so the whole load, progress dialog included, runs
        // again.
        progressActivity.showError(activity.getResources().getDrawable(R.drawable.app_icon), activity.getString(R.string.noConnection),
                activity.getString(R.string.noConnectionErrorMessage), activity.getString(R.string.tryAgain), v -> onRefresh());
    }

    /**
     * Active orders of a housekeeping vendor come as time slots ("slot", when "housekeeping_count"
     * is not "0"); new orders always one by one.
     */
    private void setUpList(OrderListMainModel model) {
        // On the active tab a housekeeping value such as "2" switches to the slot list and puts
        // the adapter in housekeeping mode. A null value or "0" keeps the plain order list.
        boolean isHouseKeeping = !isNew() && GlobalFunctions.isNotNullValue(model.getHouseKeep()) && !model.getHouseKeep().equals("0");
        OrderListModel orders = isHouseKeeping ? model.getHouseKeepSlotList() : model.getOrderList();
        list.clear();
        // A missing list leaves list empty, which shows the empty state below.
        if (orders != null)
            list.addAll(orders.getOrderList());
        recyclerView.setAdapter(isNew() ? new NewRequestListAdapter(activity, list, this)
                : new ActiveRequestListAdapter(activity, list, isHouseKeeping, this));
        if (list.isEmpty())
            progressActivity.showEmpty(activity.getResources().getDrawable(R.drawable.ic_logo), activity.getString(R.string.emptyRequestListMessage), "");
        else
            progressActivity.showContent();
    }

    @Override
    public void OnAcceptClickInvoke(int position, OrderModel orderModel) {
        updateOrderStatus(orderModel.getOrderId(), "2");
    }

    @Override
    public void OnRejectClickInvoke(int position, OrderModel orderModel) {
        updateOrderStatus(orderModel.getOrderId(), "5");
    }

    /**
     * The steps of the group's first order, its current one marked; "continue" takes the last.
     */
    @Override
    public void OnClickInvoke(int position, OrderModel orderModel) {
        groupModel = orderModel;
        final List<OrderDetailStatusModel> statusList = new ArrayList<>();
        // Assumes the group holds at least one order. The steps of the first order stand for the
        // whole group.
        OrderModel firstOrder = orderModel.getOrderList().getOrderList().get(0);
        if (firstOrder.getStatusListModel() != null)
            statusList.addAll(firstOrder.getStatusListModel().getOrderDetailStatusList());
        bottomSheetDialog = new BottomSheetDialog(activity);
        bottomSheetDialog.setContentView(R.layout.dialog_order_status);
        RecyclerView order_status_rv = bottomSheetDialog.findViewById(R.id.order_status_rv);
        order_status_rv.setLayoutManager(new LinearLayoutManager(activity));
        // getOrderSelectedPosition picks the row the adapter marks as the current step.
        order_status_rv.setAdapter(new HouseKeepStatusListAdapter(activity, statusList, GlobalFunctions.getOrderSelectedPosition(statusList), this));
        bottomSheetDialog.findViewById(R.id.close_iv).setOnClickListener(v -> bottomSheetDialog.dismiss());
        bottomSheetDialog.findViewById(R.id.continue_tv).setOnClickListener(v -> {
            // With four steps, continue picks index 3, the last one. An empty step list makes
            // continue do nothing.
            if (!statusList.isEmpty())
                OnStatusClickInvoke(statusList.size() - 1, statusList.get(statusList.size() - 1));
        });
        bottomSheetDialog.show();
    }

    @Override
    public void OnStatusClickInvoke(int position, OrderDetailStatusModel orderDetailStatusModel) {
        // The sheet is closed first. The ids of every order in the group are joined into one
        // string, so the whole slot moves to the picked step's id in one request.
        bottomSheetDialog.dismiss();
        updateOrderStatus(GlobalFunctions.getStringFromList(groupModel.getOrderList().getIDs()), orderDetailStatusModel.getId());
    }

    /**
     * The server's message is shown and the list reloaded, so an accepted or rejected order
     * leaves it.
     */
    private void updateOrderStatus(String orderIds, String orderStatus) {
        OrderStatusUpdateModel orderStatusUpdateModel = new OrderStatusUpdateModel();
        orderStatusUpdateModel.setOrderId(orderIds);
        orderStatusUpdateModel.setStatus(orderStatus);
        GlobalFunctions.showProgress(context, activity.getString(R.string.loading));
        new ServicesMethodsManager().updateOrderStatus(context, orderStatusUpdateModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                GlobalFunctions.hideProgress();
                // Only a StatusModel reply triggers the reload. On failure or error the message is
                // shown and the list keeps its current rows.
                if (response instanceof StatusModel) {
                    GlobalFunctions.displayMessage(context, recyclerView, ((StatusModel) response).getMessage());
                    onRefresh();
                }
            }

            @Override
            public void OnFailureFromServer(String msg) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessage(context, recyclerView, msg);
            }

            @Override
            public void OnError(String msg) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessage(context, recyclerView, msg);
            }
        }, "UpdateOrderStatus");
    }
}
