/*
 * Shows the vendor's upcoming orders for one day and lets the vendor change an order's status from
 * a bottom sheet. Every full reload starts with a profile fetch, which runs on resume, on swipe
 * refresh, on the error page's retry and after a status update is acknowledged. setThisPage then
 * either shows the profile's message as an empty page or builds the query in orderPostModel and
 * requests the list. setUpList picks the housekeeping or regular list from the reply, refills the
 * shared list, marks date headers and rebuilds the adapter. Tapping an order opens a status sheet,
 * and the order is kept in orderMainModel for the status update that follows.
 */
package sa.dallevex.vendor.flows.home.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.vlonjatg.progressactivity.ProgressRelativeLayout;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import sa.dallevex.vendor.AppController;
import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.HouseKeepStatusListAdapter;
import sa.dallevex.vendor.adapters.UpcomingRequestListAdapter;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnOrderStatusClickInvoke;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnStatusClickInvoke;
import sa.dallevex.vendor.addon.SelectDateFragment;
import sa.dallevex.vendor.flows.home.activities.MainActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.global.GlobalVariables;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.OrderDetailStatusModel;
import sa.dallevex.vendor.services.model.OrderListMainModel;
import sa.dallevex.vendor.services.model.OrderModel;
import sa.dallevex.vendor.services.model.OrderPostModel;
import sa.dallevex.vendor.services.model.OrderStatusUpdateModel;
import sa.dallevex.vendor.services.model.ProfileModel;
import sa.dallevex.vendor.services.model.StatusModel;
import sa.dallevex.vendor.view.AlertDialog;

public class UpcomingRequestListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        SelectDateFragment.DatePickerInterface, OnStatusClickInvoke, OnOrderStatusClickInvoke {

    public static final String TAG = "UpcomingListFragment";
    /**
     * Not read anywhere in this fragment.
     */
    private boolean isIdImageVerified = false, isCertificateImageVerified = false;
    Activity activity;
    Context context;
    View mainView;
    LayoutInflater layoutInflater;
    RecyclerView recyclerView;
    /**
     * This is the same instance handed to every UpcomingRequestListAdapter built in
     * initRecyclerView. setUpList refills it in place rather than replacing it.
     */
    List<OrderModel> list = new ArrayList<OrderModel>();
    UpcomingRequestListAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    ProgressRelativeLayout progressActivity;
    DilatingDotsProgressBar progressBar;
    SwipeRefreshLayout swipe_container;
    /**
     * Created on the first setThisPage and reused afterwards, so a date picked in onDateSet stays
     * in the query on later reloads.
     */
    OrderPostModel orderPostModel = null;
    /**
     * Paging state. onCreateView and setThisPage reset it before each reload, and every request
     * still sends index "0".
     */
    int index = 0;
    int preLast = 0;
    boolean dataEnd = false;
    boolean loadingList = false;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    Calendar dateCalendar;
    TextView house_keep_order_date_tv;
    RelativeLayout house_keep_rl;
    BottomSheetDialog bottomSheetDialog;
    private boolean isDataAvailInStatus = false;
    /**
     * Initial row highlighted in the status sheet. It is overwritten only when the opened order's
     * status list reports an available date.
     */
    int selectedStatusPosition = 0;
    int visibleItemCount = 0, totalItemCount = 0, pastVisiblesItems = 0;
    private String selectedDate = null;
    /**
     * Passed to the adapter only through its constructor. A change takes effect only when
     * initRecyclerView builds a new adapter.
     */
    boolean isHouseKeeping = false;
    /**
     * Order whose status sheet was opened last. OnStatusClickInvoke reads its IDs, so it must be
     * set by openOrderStatusDialog first.
     */
    OrderModel orderMainModel = null;

    /**
     * Always returns a new empty Bundle. The activity argument is not read.
     */
    public static Bundle getBundle(Activity activity) {
        Bundle bundle = new Bundle();
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment adds no items to the options menu.
        setHasOptionsMenu(false);
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.upcoming_request_list_fragment, container, false);

        activity = getActivity();
        context = getActivity();

        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();
        swipe_container = view.findViewById(R.id.swipe_container);
        recyclerView = view.findViewById(R.id.recycler_view);

        linearLayoutManager = new LinearLayoutManager(activity);
        progressActivity = view.findViewById(R.id.details_progressActivity);
        progressBar = view.findViewById(R.id.extraProgressBar);
        house_keep_rl = view.findViewById(R.id.house_keep_rl);
        house_keep_order_date_tv = view.findViewById(R.id.house_keep_order_date_tv);

        // Used as the anchor view when getProfile reports a failure through displayMessage.
        mainView = recyclerView;
        layoutInflater = getLayoutInflater();
        index = 0;
        preLast = 0;
        dataEnd = false;
        // The calendar starts at the current moment in the default time zone. setDate turns it
        // into selectedDate before any request is built, so the first query is for today.
        dateCalendar = Calendar.getInstance();
        dateCalendar.setTimeZone(TimeZone.getDefault());
        setDate(dateCalendar);
        initRecyclerView();


        // This listener is replaced at once by the anonymous one below, since SwipeRefreshLayout
        // keeps a single listener. Both end up calling getProfile.
        swipe_container.setOnRefreshListener(this);

        // Configure the refreshing colors
        swipe_container.setColorSchemeResources(R.color.fab_color_normal,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getProfile();
            }
        });

        house_keep_order_date_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectDate();
            }
        });

        return view;
    }

    /**
     * Opens the picker on the currently chosen day. The choice comes back through onDateSet
     * because this fragment is the listener.
     */
    private void SelectDate() {
        SelectDateFragment pickDate = new SelectDateFragment();
        pickDate.setListener(this);
        pickDate.setDefaultDate(dateCalendar);
        pickDate.setDisablePreviousDate(false);
        pickDate.show(getFragmentManager(), "Journey_Date_DatePicker");
    }

    private void setDate(Calendar selectedDateCalendar) {
        // The helper takes seconds, so milliseconds are divided by 1000 (for example 1500 ms
        // becomes 1 s). The English locale keeps the string sent to the server independent of the
        // device language, while the label below is a reformatted copy of that same string.
        selectedDate = GlobalFunctions.getDatefromTimestamp((selectedDateCalendar.getTimeInMillis() / 1000), GlobalVariables.DATE_FORMAT_MONTH_NEW, Locale.ENGLISH);
        house_keep_order_date_tv.setText(GlobalFunctions.getMonthDayYearFromDateNew(selectedDate));
    }

    /**
     * Called on creation and again after each non-empty reply, so that a new adapter picks up the
     * current isHouseKeeping.
     */
    public void initRecyclerView() {

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        // The layout manager's scroll state is saved before the adapter is swapped and restored
        // after, so a reload keeps the scroll position instead of jumping to the top.
        Parcelable recyclerViewState = linearLayoutManager.onSaveInstanceState();
        adapter = new UpcomingRequestListAdapter(activity, list, isHouseKeeping, UpcomingRequestListFragment.this);
        recyclerView.setAdapter(adapter);
        linearLayoutManager.onRestoreInstanceState(recyclerViewState);
    }

    private void showExtraLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.showNow();
        }
    }

    private void hideExtraLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            progressBar.hideNow();
        }
    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isDataEnd() {
        return dataEnd;
    }

    public void setDataEnd(boolean dataEnd) {
        this.dataEnd = dataEnd;
    }

    public boolean isLoadingList() {
        return loadingList;
    }

    public void setLoadingList(boolean loadingList) {
        this.loadingList = loadingList;
    }

    private void showLoading() {
        if (progressActivity != null) {
            progressActivity.showLoading();
        }
    }

    /**
     * Returns false when the progress layout is missing, so getUpcomingRequestList is never
     * blocked in that case.
     */
    private boolean isLoading() {
        if (progressActivity != null) {
            return progressActivity.isLoadingCurrentState();
        } else {
            return false;
        }

    }

    private void showContent() {
        if (progressActivity != null) {
            progressActivity.showContent();
        }
    }

    private void showEmptyPage(String msg) {
        if (progressActivity != null) {
            progressActivity.showEmpty(getResources().getDrawable(R.drawable.ic_logo),
                    msg, ""
            );
        }
    }

    /**
     * The retry button restarts the full chain from getProfile, not just the list request.
     */
    private void showErrorPage() {
        if (progressActivity != null) {
            progressActivity.showError(getResources().getDrawable(R.drawable.app_icon),
                    getString(R.string.noConnection),
                    getString(R.string.noConnectionErrorMessage),
                    getString(R.string.tryAgain), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getProfile();
                        }
                    });
        }
    }

    /**
     * The cast requires the host activity to be MainActivity. The tab icon is updated and a fresh
     * load is started every time the fragment becomes visible again.
     */
    @Override
    public void onResume() {
        ((MainActivity) activity).setSelectionTabIcons(getString(R.string.upcoming));
        getProfile();


        super.onResume();
    }

    private void getUpcomingRequestList(final Context context) {
        // A list request is skipped while the progress layout is in its loading state.
        if (!isLoading()) {
            // Any progress dialog already showing is closed first, so that a second one is not
            // stacked on top.
            if (GlobalFunctions.isShowingProgress()) {
                GlobalFunctions.hideProgress();
            }
            GlobalFunctions.showProgress(activity, getString(R.string.loading));
            new ServicesMethodsManager().getOrderList(context, orderPostModel, new ServerResponseInterface() {
                @Override
                public void OnSuccessFromServer(Object response) {
                    // Callbacks touch views directly, so a reply that comes back after the tab was
                    // switched away (the fragment no longer added) does nothing.
                    if (isAdded()) {
                        GlobalFunctions.hideProgress();
                        if (swipe_container.isRefreshing()) {
                            swipe_container.setRefreshing(false);
                        }
                        Log.d(TAG, "Response: " + response.toString());
                        // The success reply is cast without a type check, so it must be an
                        // OrderListMainModel.
                        OrderListMainModel model = (OrderListMainModel) response;
                        setUpList(model);
                    }
                }

                @Override
                public void OnFailureFromServer(String msg) {
                    if (isAdded()) {
                        GlobalFunctions.hideProgress();
                        if (swipe_container.isRefreshing()) {
                            swipe_container.setRefreshing(false);
                        }
                        // Both failure paths replace the list with the error page, which offers a
                        // retry.
                        showErrorPage();
                        Log.d(TAG, "Failure : " + msg);
                    }
                }

                @Override
                public void OnError(String msg) {
                    if (isAdded()) {
                        GlobalFunctions.hideProgress();
                        if (swipe_container.isRefreshing()) {
                            swipe_container.setRefreshing(false);
                        }
                        showErrorPage();
                        Log.d(TAG, "Error : " + msg);
                    }
                }
            }, "GetUpcomingRequestList");
        }
    }


    private void getProfile() {
        new ServicesMethodsManager().getProfile(context, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                // The profile reply is ignored once the fragment is detached, because the handlers
                // below touch its views.
                if (!isAdded())
                    return;
                Log.d(TAG, "Response : " + response.toString());
                GlobalFunctions.hideProgress();
                if (swipe_container.isRefreshing()) {
                    swipe_container.setRefreshing(false);
                }
                //Validate profile
                if (response instanceof ProfileModel) {
                    ProfileModel model = (ProfileModel) response;
                    // The profile is saved first because setThisPage reads it back through
                    // getProfile instead of using the reply directly.
                    globalFunctions.setProfile(context, model);
                    setThisPage();
                }
            }

            @Override
            public void OnFailureFromServer(String msg) {
                if (!isAdded())
                    return;
                GlobalFunctions.hideProgress();
                if (swipe_container.isRefreshing()) {
                    swipe_container.setRefreshing(false);
                }
                // A profile failure only shows a message. The list and page state are left as they
                // were.
                globalFunctions.displayMessage(context, mainView, msg);
                Log.d(TAG, "Failure : " + msg);
            }

            @Override
            public void OnError(String msg) {
                if (!isAdded())
                    return;
                GlobalFunctions.hideProgress();
                if (swipe_container.isRefreshing()) {
                    swipe_container.setRefreshing(false);
                }
                globalFunctions.displayMessage(context, mainView, msg);
                Log.d(TAG, "Error : " + msg);
            }
        }, "Get Profile");
    }

    private void setThisPage() {
        ProfileModel model = globalFunctions.getProfile(context);
        if (model != null) {
            // The list is requested only when the profile carries no message. A profile with a
            // message shows that text as the empty page, and no order request is made.
            if (!globalFunctions.isNotNullValue(model.getMessage())) {
                index = 0;
                preLast = 0;
                dataEnd = false;
                // The list is cleared before the request, but the adapter is not notified here.
                // The old rows stay on screen until setUpList notifies it.
                list.clear();
                if (orderPostModel == null) {
                    orderPostModel = new OrderPostModel();
                }
                orderPostModel.setIndex("0");
                // Each load asks for up to 100 orders from index 0 with a fixed status value "2",
                // for the currently selected date.
                orderPostModel.setSize(String.valueOf(100));
                orderPostModel.setStatus("2");
                orderPostModel.setDate(selectedDate);
                getUpcomingRequestList(context);
            } else {
                showEmptyPage(model.getMessage());
            }
        }
    }

    private void setUpList(OrderListMainModel orderListMainModel) {
        if (orderListMainModel != null) {
            // A missing, empty or "0" housekeeping value takes the regular branch, while any other
            // value such as "1" takes the housekeeping branch and shows its row.
            if (globalFunctions.isNotNullValue(orderListMainModel.getHouseKeep()) && !orderListMainModel.getHouseKeep().equalsIgnoreCase("0")) {
                house_keep_rl.setVisibility(View.VISIBLE);
                isHouseKeeping = true;

                // If the slot list is missing, nothing is replaced: the old list, the page state
                // and the count all stay.
                if (orderListMainModel.getHouseKeepSlotList() != null) {

                    list.clear();
                    list.addAll(orderListMainModel.getHouseKeepSlotList().getOrderList());

                    if (adapter != null) {
                        synchronized (adapter) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    if (list.size() <= 0) {
                        showEmptyPage(getString(R.string.emptyConfirmedJobListMessage));
                    } else {

                        // Headers are marked before the adapter is rebuilt, so the new adapter
                        // sees the flags, and the rebuild carries the isHouseKeeping value just
                        // set.
                        setUpDateWiseList();
                        initRecyclerView();
                        showContent();
                    }
                    // Publishes the loaded count, including 0, through MainActivity's static
                    // setter.
                    MainActivity.setUpcomingRequestCount(list.size());
                }

            } else {
                house_keep_rl.setVisibility(View.GONE);
                isHouseKeeping = false;

                // Mirrors the housekeeping branch, except that the rows come from the regular
                // order list.
                if (orderListMainModel.getOrderList() != null) {

                    list.clear();
                    list.addAll(orderListMainModel.getOrderList().getOrderList());

                    if (adapter != null) {
                        synchronized (adapter) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    if (list.size() <= 0) {
                        showEmptyPage(getString(R.string.emptyConfirmedJobListMessage));
                    } else {

                        setUpDateWiseList();
                        initRecyclerView();
                        showContent();
                    }
                    MainActivity.setUpcomingRequestCount(list.size());
                }
            }


        }
    }

    // Marks the first order of each date so the adapter can show a date header
    private void setUpDateWiseList() {

        // Dates already seen, compared with equals. For rows dated A, A, B, only rows 0 and 2 get
        // the header flag. No flag is ever cleared, so the rows are expected to come fresh from
        // the reply.
        List<String> listDates = new ArrayList<>();
        listDates.clear();

        for (int i = 0; i < list.size(); i++) {

            if (!listDates.contains(list.get(i).getDate())) {
                listDates.add(list.get(i).getDate());
                list.get(i).setAddedDate(true);
            }
        }
    }

    @Override
    public void onRefresh() {
        getProfile();
    }

    /**
     * Relies on orderPostModel having been created by an earlier setThisPage. Unlike a full
     * reload, it only re-requests the list and does not fetch the profile again or reset the
     * paging state.
     */
    @Override
    public void onDateSet(Calendar date) {
        // Only the year, month and day are copied. The time-of-day fields of dateCalendar stay
        // unchanged.
        dateCalendar.set(Calendar.YEAR, date.get(Calendar.YEAR));
        dateCalendar.set(Calendar.MONTH, date.get(Calendar.MONTH));
        dateCalendar.set(Calendar.DAY_OF_MONTH, date.get(Calendar.DAY_OF_MONTH));
        setDate(dateCalendar);
        orderPostModel.setDate(selectedDate);
        getUpcomingRequestList(context);
    }


    private void openOrderStatusDialog(OrderModel orderModel) {


        // Remembered for OnStatusClickInvoke, which runs later from the sheet's status list.
        orderMainModel = orderModel;
        List<OrderDetailStatusModel> orderDetailStatusList = new ArrayList<>();
        orderDetailStatusList.clear();

        List<OrderModel> orderList = new ArrayList<>();
        orderList.clear();

        if (orderModel.getOrderList() != null) {
            if (orderModel.getOrderList().getOrderList().size() > 0) {
                orderList.addAll(orderModel.getOrderList().getOrderList());

                // Only the first sub-order's status list is shown in the sheet, even when the
                // order groups several sub-orders.
                OrderModel orderModelDetails = orderList.get(0);
                if (orderModelDetails.getStatusListModel() != null) {
                    if (orderModelDetails.getStatusListModel().getOrderDetailStatusList().size() > 0) {
                        orderDetailStatusList.addAll(orderModelDetails.getStatusListModel().getOrderDetailStatusList());

                        if (orderDetailStatusList.size() > 0) {
                            // The highlighted row is recomputed only when the helper reports an
                            // available date in the statuses.
                            isDataAvailInStatus = GlobalFunctions.isOrderDateAvailInStatus(orderDetailStatusList);

                            if (isDataAvailInStatus) {
                                selectedStatusPosition = GlobalFunctions.getOrderSelectedPosition(orderDetailStatusList);
                            }
                        }
                    }
                }
            }

        }
        // With no statuses, the sheet still opens with an empty list, and Continue does nothing.
        View layout = layoutInflater.inflate(R.layout.dialog_order_status, null, false);
        bottomSheetDialog = new BottomSheetDialog(activity);
        bottomSheetDialog.setContentView(layout);
        bottomSheetDialog.setCancelable(true);

        ImageView close_iv = bottomSheetDialog.findViewById(R.id.close_iv);
        TextView continue_tv = bottomSheetDialog.findViewById(R.id.continue_tv);
        RecyclerView order_status_rv = bottomSheetDialog.findViewById(R.id.order_status_rv);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        // This adapter is local and separate from the fragment's order-list adapter. This fragment
        // receives its taps through OnStatusClickInvoke.
        HouseKeepStatusListAdapter adapter = new HouseKeepStatusListAdapter(activity,
                orderDetailStatusList, selectedStatusPosition, this);
        order_status_rv.setLayoutManager(manager);
        order_status_rv.setAdapter(adapter);
        synchronized (adapter) {
            adapter.notifyDataSetChanged();
        }

        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        continue_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();

                // Continue sends the last status in the list, applied to every ID of the order
                // joined into one string; with no statuses it sends nothing.
                if (orderDetailStatusList.size() > 0) {
                    OrderStatusUpdateModel orderStatusUpdateModel = new OrderStatusUpdateModel();
                    // The IDs of every sub-order are joined into one string, so a single update
                    // covers the whole group.
                    orderStatusUpdateModel.setOrderId(GlobalFunctions.getStringFromList(orderModel.getOrderList().getIDs()));
                    orderStatusUpdateModel.setStatus(orderDetailStatusList.get(orderDetailStatusList.size() - 1).getId());

                    updateOrderStatus(context, orderStatusUpdateModel);
                }
            }
        });
        bottomSheetDialog.show();
    }

    @Override
    public void OnClickInvoke(int position, OrderModel orderModel) {
        openOrderStatusDialog(orderModel);
    }

    @Override
    public void OnStatusClickInvoke(int position, OrderDetailStatusModel orderDetailStatusModel) {
        bottomSheetDialog.dismiss();
        OrderStatusUpdateModel orderStatusUpdateModel = new OrderStatusUpdateModel();
        orderStatusUpdateModel.setOrderId(GlobalFunctions.getStringFromList(orderMainModel.getOrderList().getIDs()));
        orderStatusUpdateModel.setStatus(orderDetailStatusModel.getId());
        updateOrderStatus(context, orderStatusUpdateModel);
    }

    private void updateOrderStatus(final Context context, final OrderStatusUpdateModel orderStatusUpdateModel) {
        // Uses the context passed in, which shadows the fragment's field of the same name.
        GlobalFunctions.showProgress(context, getString(R.string.loading));
        new ServicesMethodsManager().updateOrderStatus(context, orderStatusUpdateModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Response : " + response.toString());
                // Only a StatusModel reply leads to the confirmation alert. Any other reply type
                // is dropped after the progress dialog closes.
                validateOrderStatusUpdateOutput(response);
            }

            @Override
            public void OnFailureFromServer(String msg) {
                GlobalFunctions.hideProgress();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Failure : " + msg);
            }

            @Override
            public void OnError(String msg) {
                GlobalFunctions.hideProgress();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Error : " + msg);
            }
        }, "UpdateOrderStatus");
    }

    private void validateOrderStatusUpdateOutput(Object response) {
        if (response instanceof StatusModel) {
            StatusModel statusModel = (StatusModel) response;
            showAlertMessage(statusModel);
        }
    }

    private void showAlertMessage(final StatusModel statusModel) {
        final AlertDialog alertDialog = new AlertDialog(context);
        // The alert cannot be cancelled, so it closes only through OK, and OK is what triggers the
        // reload.
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.ic_logo_dark);
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setMessage(statusModel.getMessage());
        alertDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The reload starts from the profile, so the updated order's new state shows up in
                // a fresh list.
                getProfile();
            }
        });
        alertDialog.show();
    }


}
