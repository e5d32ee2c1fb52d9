/*
 * Shows and acts on a single order fetched from the server by its id. onCreate reads the id and
 * the opening tab from the intent and wires the buttons, and every onResume fetches the order
 * again; setThisPage then fills the header, line rows, images, status steps, parts and service
 * charges, and picks which buttons show. Accepting, rejecting and tapping a status step all go
 * through updateOrderStatus, whose result dialog either finishes the page or fetches the order
 * again. The last loaded order is kept in orderDetailMainModel for the buttons and image taps. A
 * static reference to the running page lets closeThisActivity finish it from elsewhere.
 */
package sa.dallevex.vendor.flows.request_detail.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.ActiveStatusListAdapter;
import sa.dallevex.vendor.adapters.AddedPartsStatusListAdapter;
import sa.dallevex.vendor.adapters.AddedServiceChargeListAdapter;
import sa.dallevex.vendor.adapters.OrderStatusListAdapter;
import sa.dallevex.vendor.adapters.StatusListAdapter;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnActiveStatusItemClickInvoke;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnPartTimeEditClickInvoke;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnTheWayStatusItemClickInvoke;
import sa.dallevex.vendor.flows.add_inspection.AddInspectionActivity;
import sa.dallevex.vendor.flows.add_parts.activities.AddPartsActivity;
import sa.dallevex.vendor.full_image_view.FullImageMainActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.OrderDetailMainModel;
import sa.dallevex.vendor.services.model.OrderDetailModel;
import sa.dallevex.vendor.services.model.OrderDetailStatusModel;
import sa.dallevex.vendor.services.model.OrderDetailsMainListModel;
import sa.dallevex.vendor.services.model.OrderModel;
import sa.dallevex.vendor.services.model.OrderStatusModel;
import sa.dallevex.vendor.services.model.OrderStatusUpdateModel;
import sa.dallevex.vendor.services.model.SparePartModel;
import sa.dallevex.vendor.services.model.StatusModel;
import sa.dallevex.vendor.view.AlertDialog;
import sa.dallevex.vendor.view.SeparateProgress;

/**
 * One order: its customer, address, time, lines, images, status steps, spare parts and service
 * charges, loaded by the order's id each time the page shows. pageFrom is the tab it was opened
 * from: "32" new (accept or reject), "30" upcoming and "31" active (status steps, parts,
 * inspection). A completed order shows its steps as a timeline.
 */
public class RequestDetailsActivity extends AppCompatActivity implements OnActiveStatusItemClickInvoke, OnTheWayStatusItemClickInvoke, OnPartTimeEditClickInvoke {
    public static final String TAG = "RequestDetailsActivity";
    public static final String BUNDLE_ORDER_MODEL = "BundleOrderModel";
    public static final String BUNDLE_PAGE_FROM = "BundlePageFrom";
    /**
     * Set to the page in onCreate and cleared only by that same page in onDestroy;
     * closeThisActivity finishes whatever page it holds, and it is the context handed to adapters
     * and outgoing intents.
     */
    private static Activity activity;
    Context context;
    View mainView;
    /**
     * Stays null when the intent carries no order model, and is then passed as it is to both the
     * detail request and the status request.
     */
    String orderId = null;
    String pageFrom = null;
    /**
     * Null until the first load succeeds; the add-parts, inspection and image taps read it, so the
     * add buttons do nothing before then.
     */
    OrderDetailMainModel orderDetailMainModel = null;
    private ImageView back_iv, user_iv;
    private TextView order_number_tv, status_title_tv, user_name_tv, date_tv, address_tv, price_tv;
    private TextView add_parts_tv, add_inspection_tv, accept_tv, reject_tv;
    private LinearLayout order_details_ll, images_ll, images_main_ll, parts_ll, service_charge_ll, actions_ll, accept_reject_ll;
    private RecyclerView status_rv, parts_rv, service_charge_rv;

    /**
     * Only the order's id is read from the model when the page opens; the tab code is kept as
     * given and decides which sections and adapters appear.
     */
    public static Intent newInstance(Activity activity, OrderModel orderModel, String pageFrom) {
        Intent intent = new Intent(activity, RequestDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_ORDER_MODEL, orderModel);
        bundle.putString(BUNDLE_PAGE_FROM, pageFrom);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.request_details_activity);
        context = this;
        activity = this;
        // setStatusBarColor exists only from API 21, and the color shows only when the window
        // draws system bar backgrounds and the translucent status flag is cleared, so both flags
        // are set first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }
        back_iv = findViewById(R.id.back_iv);
        user_iv = findViewById(R.id.user_iv);
        order_number_tv = findViewById(R.id.order_number_tv);
        status_title_tv = findViewById(R.id.status_title_tv);
        user_name_tv = findViewById(R.id.user_name_tv);
        date_tv = findViewById(R.id.date_tv);
        address_tv = findViewById(R.id.address_tv);
        price_tv = findViewById(R.id.price_tv);
        add_parts_tv = findViewById(R.id.add_parts_tv);
        add_inspection_tv = findViewById(R.id.add_inspection_tv);
        accept_tv = findViewById(R.id.accept_tv);
        reject_tv = findViewById(R.id.reject_tv);
        order_details_ll = findViewById(R.id.order_details_ll);
        images_ll = findViewById(R.id.images_ll);
        images_main_ll = findViewById(R.id.images_main_ll);
        parts_ll = findViewById(R.id.parts_ll);
        service_charge_ll = findViewById(R.id.service_charge_ll);
        actions_ll = findViewById(R.id.actions_ll);
        accept_reject_ll = findViewById(R.id.accept_reject_ll);
        status_rv = findViewById(R.id.status_rv);
        parts_rv = findViewById(R.id.parts_rv);
        service_charge_rv = findViewById(R.id.service_charge_rv);
        // Used as the anchor view for every message this page shows with displayMessage.
        mainView = order_number_tv;

        OrderModel orderModel = (OrderModel) getIntent().getSerializableExtra(BUNDLE_ORDER_MODEL);
        if (orderModel != null)
            orderId = orderModel.getOrderId();
        pageFrom = getIntent().getStringExtra(BUNDLE_PAGE_FROM);

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Accepting sends status "2" at once, while rejecting first asks for confirmation.
        accept_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateOrderStatus(context, "2");
            }
        });
        reject_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRejectDialog();
            }
        });
        add_parts_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddParts();
            }
        });
        add_inspection_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is ignored until an order has loaded.
                if (orderDetailMainModel != null)
                    startActivity(AddInspectionActivity.newInstance(activity, orderDetailMainModel));
            }
        });
    }

    /**
     * The order is loaded again on every return to the page, so what the other screens changed
     * shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getOrderDetails(context);
    }

    /**
     * Each callback hides the progress shown here before doing anything else. On success only a
     * non-empty order list is rendered, using its first entry; a StatusModel response shows its
     * message, and an empty list matches neither branch, so the page stays as it was.
     */
    private void getOrderDetails(final Context context) {
        GlobalFunctions.showProgress(context, getString(R.string.loading));
        new ServicesMethodsManager().getOrderDetails(context, orderId, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                GlobalFunctions.hideProgress();
                if (response instanceof OrderDetailsMainListModel && ((OrderDetailsMainListModel) response).getOrderDetailMainList().size() > 0) {
                    setThisPage(((OrderDetailsMainListModel) response).getOrderDetailMainList().get(0));
                } else if (response instanceof StatusModel) {
                    GlobalFunctions.displayMessage(context, mainView, ((StatusModel) response).getMessage());
                }
            }

            @Override
            public void OnFailureFromServer(String msg) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessage(context, mainView, msg);
                Log.d(TAG, "Failure : " + msg);
            }

            @Override
            public void OnError(String msg) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessage(context, mainView, msg);
                Log.d(TAG, "Error : " + msg);
            }
        }, "GetOrderDetails");
    }

    /**
     * The model is stored first so the buttons and image taps work on this load. The date line
     * joins the formatted day and the time with " | ", and the price is the sar string, a space
     * and the grand total.
     */
    private void setThisPage(OrderDetailMainModel model) {
        orderDetailMainModel = model;
        order_number_tv.setText(model.getOrderNumber());
        status_title_tv.setText(model.getStatusTitle());
        user_name_tv.setText(model.getUserName());
        address_tv.setText(model.getAddress());
        date_tv.setText(GlobalFunctions.getDayMonthYearFromDate(model.getDate()) + " | " + GlobalFunctions.getTimeFromDate(model.getTime()));
        price_tv.setText(getString(R.string.sar) + " " + model.getGrandTotal());
        if (GlobalFunctions.isNotNullValue(model.getUserImage()))
            SeparateProgress.loadProfileImage(user_iv, model.getUserImage(), SeparateProgress.setProgress(context));

        // A missing detail list is treated as empty, so the loop adds no rows.
        List<OrderDetailModel> lines = model.getOrderDetailList() != null ? model.getOrderDetailList().getOrderDetailList() : new ArrayList<OrderDetailModel>();
        List<OrderDetailModel> serviceCharges = new ArrayList<>();
        // Rows are rebuilt on each load, because onResume reloads the order and would otherwise
        // stack duplicate rows.
        order_details_ll.removeAllViews();
        for (OrderDetailModel line : lines) {
            View row = LayoutInflater.from(context).inflate(R.layout.request_detail_line, order_details_ll, false);
            ((TextView) row.findViewById(R.id.title_tv)).setText(line.getServiceTitle() + " x " + line.getQuantity());
            ((TextView) row.findViewById(R.id.price_tv)).setText(getString(R.string.sar) + " " + line.getTotal());
            TextView time_tv = row.findViewById(R.id.time_tv);
            if (GlobalFunctions.isNotNullValue(line.getInspectionTime())) {
                String time = line.getInspectionTime();
                // Only the first five characters of the inspection time are shown; for example
                // "14:30:00" becomes "14:30", and shorter strings are kept whole. Rows without an
                // inspection time leave time_tv at the layout's default visibility.
                time_tv.setText(getString(R.string.inspection_time) + " " + (time.length() > 5 ? time.substring(0, 5) : time));
                time_tv.setVisibility(View.VISIBLE);
            }
            order_details_ll.addView(row);
            // Lines flagged as inspection ("1") appear both among the lines and again in the
            // service charge list.
            if ("1".equals(line.getIsInspection()))
                serviceCharges.add(line);
        }

        setImages(model);
        setStatusList(model);

        List<SparePartModel> parts = model.getSparePartsList() != null ? model.getSparePartsList().getSparePartList() : new ArrayList<SparePartModel>();
        // The parts section hides when there are no parts, but the adapter is still set, with an
        // empty list.
        parts_ll.setVisibility(parts.size() > 0 ? View.VISIBLE : View.GONE);
        parts_rv.setLayoutManager(new LinearLayoutManager(activity));
        parts_rv.setAdapter(new AddedPartsStatusListAdapter(activity, parts, this));

        service_charge_ll.setVisibility(serviceCharges.size() > 0 ? View.VISIBLE : View.GONE);
        service_charge_rv.setLayoutManager(new LinearLayoutManager(activity));
        // The service charge adapter receives the whole order along with the flagged lines.
        service_charge_rv.setAdapter(new AddedServiceChargeListAdapter(activity, serviceCharges, model));

        // Accept and reject show only when the page was opened from the new tab and the status is
        // "1". The add parts and inspection actions show for every other tab unless the order is
        // completed. For example, tab "31" with status "4" shows neither group, and tab "32" with
        // status "2" also shows neither.
        boolean isNew = "32".equals(pageFrom);
        accept_reject_ll.setVisibility(isNew && "1".equals(model.getStatus()) ? View.VISIBLE : View.GONE);
        actions_ll.setVisibility(!isNew && !isCompleted(model) ? View.VISIBLE : View.GONE);
    }

    /**
     * Status "5", the code a rejection sends, counts as completed along with "4". A rejected order
     * therefore hides the actions and, outside the new tab, shows its steps as a timeline.
     */
    private static boolean isCompleted(OrderDetailMainModel model) {
        return "4".equals(model.getStatus()) || "5".equals(model.getStatus());
    }

    /**
     * The order's images as thumbnails; a tap shows them full screen from that one.
     */
    private void setImages(OrderDetailMainModel model) {
        images_ll.removeAllViews();
        // A missing image list is treated as empty, which also hides the images section.
        final ArrayList<String> images = model.getOrderImageList() != null ? model.getOrderImageList().getImages() : new ArrayList<String>();
        images_main_ll.setVisibility(images.size() > 0 ? View.VISIBLE : View.GONE);
        // Thumbnails are 80 dp converted to pixels with the screen density and rounded; at density
        // 2.0 that gives 160 px squares with a 16 px end margin.
        int size = Math.round(80 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < images.size(); i++) {
            // The index is copied into a final local so each click listener keeps its own
            // position.
            final int position = i;
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMarginEnd(size / 10);
            images_ll.addView(imageView, params);
            SeparateProgress.loadImage(imageView, images.get(i), SeparateProgress.setProgress(context));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The full list and the tapped index are passed on, and the order number is
                    // read from the model at the moment of the tap.
                    startActivity(FullImageMainActivity.newInstance(activity, orderDetailMainModel.getOrderNumber(), images, position));
                }
            });
        }
    }

    /**
     * A new order shows the steps it will go through, a completed one the timeline of its steps,
     * any other the steps to choose from, up to the current one marked.
     */
    private void setStatusList(OrderDetailMainModel model) {
        // Each step is copied into an OrderStatusModel through its string form, which is the type
        // all three adapters take; missing steps give an empty list.
        List<OrderDetailStatusModel> steps = model.getStatusListModel() != null ? model.getStatusListModel().getOrderDetailStatusList() : new ArrayList<OrderDetailStatusModel>();
        List<OrderStatusModel> statusList = new ArrayList<>();
        for (OrderDetailStatusModel step : steps) {
            OrderStatusModel orderStatusModel = new OrderStatusModel();
            orderStatusModel.toObject(step.toString());
            statusList.add(orderStatusModel);
        }
        // The same selected position is given to each adapter to mark how far the order has come.
        int selectedStatusPos = GlobalFunctions.getOrderSelectedPosition(steps);
        status_rv.setLayoutManager(new LinearLayoutManager(activity));
        // The tab is checked before completion, so a completed order opened from the new tab still
        // gets the new-order list. This page is the tap listener in every case, and the
        // active-step adapter also receives the whole order.
        if ("32".equals(pageFrom)) {
            status_rv.setAdapter(new StatusListAdapter(activity, statusList, this, pageFrom, null, selectedStatusPos));
        } else if (isCompleted(model)) {
            status_rv.setAdapter(new OrderStatusListAdapter(activity, statusList, this, pageFrom, selectedStatusPos));
        } else {
            status_rv.setAdapter(new ActiveStatusListAdapter(activity, statusList, this, model, selectedStatusPos));
        }
    }

    private void openAddParts() {
        if (orderDetailMainModel != null)
            startActivity(AddPartsActivity.newInstance(activity, orderDetailMainModel));
    }

    /**
     * Only Yes sends status "5"; No just closes the dialog.
     */
    private void showRejectDialog() {
        final AlertDialog alertDialog = new AlertDialog(context);
        alertDialog.setIcon(R.drawable.ic_logo_dark);
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setMessage(getString(R.string.reject_order_confirm));
        alertDialog.setPositiveButton(getString(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                updateOrderStatus(context, "5");
            }
        });
        alertDialog.setNegativeButton(getString(R.string.no), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * "2" accepts a new order and "5" rejects it; a step's id records that step.
     */
    private void updateOrderStatus(final Context context, final String status) {
        OrderStatusUpdateModel orderStatusUpdateModel = new OrderStatusUpdateModel();
        orderStatusUpdateModel.setOrderId(orderId);
        orderStatusUpdateModel.setStatus(status);
        GlobalFunctions.showProgress(context, getString(R.string.loading));
        new ServicesMethodsManager().updateOrderStatus(context, orderStatusUpdateModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                GlobalFunctions.hideProgress();
                if (response instanceof StatusModel)
                    showStatusDialog((StatusModel) response, status.equals("2") || status.equals("5"));
            }

            @Override
            public void OnFailureFromServer(String msg) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessage(context, mainView, msg);
                Log.d(TAG, "Failure : " + msg);
            }

            @Override
            public void OnError(String msg) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessage(context, mainView, msg);
                Log.d(TAG, "Error : " + msg);
            }
        }, "UpdateOrderStatus");
    }

    /**
     * OK after an accepted or rejected order closes the page (the order has left the new tab);
     * after a step it shows the order again.
     */
    private void showStatusDialog(final StatusModel statusModel, final boolean isAcceptOrReject) {
        final AlertDialog alertDialog = new AlertDialog(context);
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.ic_logo_dark);
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setMessage(statusModel.getMessage());
        alertDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if (statusModel.isStatus() && isAcceptOrReject)
                    closeThisActivity();
                else
                    getOrderDetails(context);
            }
        });
        alertDialog.show();
    }

    /**
     * The tapped step's id is sent as the new status, and the result dialog then reloads the
     * order, unless that id is "2" or "5" and the call succeeded.
     */
    @Override
    public void OnItemClickInvoke(int position, OrderStatusModel orderStatusModel) {
        updateOrderStatus(context, orderStatusModel.getId());
    }

    /**
     * No server call reports trouble on a step or tracks the order's location, so these taps and
     * reports are not acted on here.
     */
    @Override
    public void OnTroubleInvoke(int position, OrderStatusModel orderStatusModel) {
    }

    @Override
    public void OnTroubleClickInvoke(int position, OrderStatusModel orderStatusModel) {
    }

    @Override
    public void OnLocationServiceInvoke(int position, boolean isLocationOn) {
    }

    /**
     * A part still waiting for approval is changed on the parts screen.
     */
    @Override
    public void OnEditClickInvoke(int position, SparePartModel sparePartModel) {
        // The parts screen receives the whole loaded order rather than the tapped part, and
        // nothing opens before the first load.
        openAddParts();
    }

    /**
     * Static so other screens can finish this page; it finishes the page that last ran onCreate
     * and does nothing when none is held.
     */
    public static void closeThisActivity() {
        if (activity != null)
            activity.finish();
    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only when it still points here, so a newer page created before
        // this one is destroyed stays reachable.
        if (activity == this)
            activity = null;
        super.onDestroy();
    }
}
