/*
 * Shows the order items that are flagged for inspection and sends them to the server for approval.
 * initUI reads the order model from the intent, and setUpList walks its detail list. For each item
 * whose isInspection is "1", setUpList adds the item to orderDetailList and adds a matching
 * AddInspectionModel to addInspectionList. Both lists go to the adapter. Tapping the approval
 * button attaches addInspectionList to the request model and posts it. A StatusModel reply opens a
 * dialog, and the screen closes only when the status is true, through the static activity
 * reference that onCreate sets and onDestroy clears.
 */
package sa.dallevex.vendor.flows.add_parts.activities;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.AppController;
import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.AddedServicePriceListAdapter;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.global.GlobalVariables;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.AddInspectionListModel;
import sa.dallevex.vendor.services.model.AddInspectionModel;
import sa.dallevex.vendor.services.model.OrderDetailListModel;
import sa.dallevex.vendor.services.model.OrderDetailMainModel;
import sa.dallevex.vendor.services.model.OrderDetailModel;
import sa.dallevex.vendor.services.model.StatusModel;
import sa.dallevex.vendor.view.AlertDialog;

/**
 *
 * @AddServiceChargeActivity.Class related by add service charge
 *
 */

public class AddServiceChargeActivity extends AppCompatActivity {
    public static final String TAG = "AddServiceCrgActivity";
    /**
     * Key that newInstance writes the order model under and that initUI reads it back from; both
     * sides must use this same constant.
     */
    public static final String BUNDLE_ORDER_DETAIL_MAIN_MODEL = "BundleOrderDetailMainModel";
    Context context;
    GlobalFunctions globalFunctions = null;
    GlobalVariables globalVariables = null;
    OrderDetailMainModel orderDetailMainModel = null;
    View mainView;
    String orderId = null;
    RecyclerView service_price_rv;
    AddedServicePriceListAdapter addedServicePriceListAdapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Filled in the same loop as addInspectionList, so entry i here and entry i there describe the
     * same order item.
     */
    List<OrderDetailModel> orderDetailList = new ArrayList<>();
    /**
     * One request object for the screen's lifetime; each approval tap sets its list again before
     * sending.
     */
    AddInspectionListModel addInspectionListModel = new AddInspectionListModel();
    /**
     * Static handle to the latest created instance, so the static closeThisActivity can finish it
     * from a dialog callback.
     */
    private static Activity activity = null;
    private LayoutInflater layoutInflater;
    private ImageView back_iv;
    private TextView add_for_approval_tv;
    List<AddInspectionModel> addInspectionList = new ArrayList<>();


    /**
     * The model travels as a Serializable extra under BUNDLE_ORDER_DETAIL_MAIN_MODEL, so it must
     * be Serializable.
     */
    public static Intent newInstance(Activity ctx, OrderDetailMainModel orderDetailMainModel) {
        Intent intent = new Intent(ctx, AddServiceChargeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_ORDER_DETAIL_MAIN_MODEL, orderDetailMainModel);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_service_charge_activity);
        context = this;
        activity = this;
        layoutInflater = getLayoutInflater();
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();
        // setStatusBarColor exists only from Lollipop, so older devices keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }
        // Must run before the listeners below, because it assigns back_iv and add_for_approval_tv.
        initUI();
        back_iv.setOnClickListener(v -> onBackPressed());
        add_for_approval_tv.setOnClickListener(v -> {
            // The list is read when the button is tapped; if no item was flagged for inspection,
            // an empty list is sent.
            addInspectionListModel.setAddInspectionList(addInspectionList);
            addInspection(context, addInspectionListModel);
        });

    }

    private void initUI(){
        back_iv = findViewById(R.id.back_iv);
        add_for_approval_tv = findViewById(R.id.add_for_approval_tv);
        mainView = add_for_approval_tv;
        service_price_rv = findViewById(R.id.service_price_rv);
        linearLayoutManager = new LinearLayoutManager(activity);
        if (getIntent().hasExtra(BUNDLE_ORDER_DETAIL_MAIN_MODEL))
            orderDetailMainModel = (OrderDetailMainModel) getIntent().getSerializableExtra(BUNDLE_ORDER_DETAIL_MAIN_MODEL);
        else orderDetailMainModel = null;

        // The list is built only when the model, its orderId and its detail list are all non-null;
        // otherwise no adapter is attached.
        if (orderDetailMainModel != null) {
            if (orderDetailMainModel.getOrderId() != null) {
                orderId = orderDetailMainModel.getOrderId();
                if (orderDetailMainModel.getOrderDetailList() != null) {
                    setUpList(orderDetailMainModel.getOrderDetailList());
                }
            }
        }
    }

    /**
     *
     * @addInspection.method used to send inspection to server.
     * @param ctx
     * @param model
     */

    private void addInspection(Context ctx, AddInspectionListModel model) {
        // Every one of the three callbacks below hides this progress dialog.
        GlobalFunctions.showProgress(ctx, getString(R.string.loading));
        new ServicesMethodsManager().addInspection(ctx, model, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object responseObject) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Response : " + responseObject.toString());
                validateAddInspectionOutput(responseObject);
            }

            @Override
            public void OnFailureFromServer(String failureMessage) {
                GlobalFunctions.hideProgress();
                Toast.makeText(ctx, failureMessage, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Failure : " + failureMessage);
            }

            @Override
            public void OnError(String errorMessage) {
                GlobalFunctions.hideProgress();
                Toast.makeText(ctx, errorMessage, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Error : " + errorMessage);
            }
        }, "AddSparePart");
    }

    /**
     *
     * @validateAddInspectionOutput.method called in addInspection() when output came from server regarding success.
     * @param <T>
     * @param responseObject contain response from server get in addInspection() methods
     **/

    private <T> void validateAddInspectionOutput(T responseObject) {
        // Only a StatusModel reply opens a dialog; any other reply type is ignored.
        if (responseObject instanceof StatusModel) {
            StatusModel statusModel = (StatusModel) responseObject;
            if (statusModel != null)
                showAlertMessage(statusModel);
        }
    }


    /**
     *
     * @showAlertMessage.method used to open alert message.
     * @param statusModel contain server response for alert messages
     **/

    private void showAlertMessage(StatusModel statusModel) {
        AlertDialog alertDialog = new AlertDialog(context);
        // Not cancelable, so the OK button is the only way out, and it decides whether the screen
        // closes.
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.ic_logo_dark);
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setMessage(statusModel.getMessage());
        alertDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // when alert open, on click cancel alertDialog.
                alertDialog.dismiss();
                // A false status leaves the screen open, so the user can tap the approval button
                // again.
                if(statusModel.isStatus())
                    AddServiceChargeActivity.closeThisActivity();
            }
        });
        alertDialog.show();
    }

    /**
     *
     * @setUpList.method called to set up recycler view , get data from orderDetailListModel.
     * @param orderDetailListModel list contain all info parts which need to display.
     **/


    private void setUpList(OrderDetailListModel orderDetailListModel) {
        if (orderDetailListModel != null) {
            orderDetailList.clear();

            if (orderDetailListModel.getOrderDetailList().size() > 0) {
                for (int i = 0; i < orderDetailListModel.getOrderDetailList().size(); i++) {
                    OrderDetailModel orderDetailModel = orderDetailListModel.getOrderDetailList().get(i);
                    // For example, items with isInspection "1", "0" and null keep only the first.
                    // Each kept item gets a new AddInspectionModel carrying just its
                    // orderDetailId.
                    if (GlobalFunctions.isNotNullValue(orderDetailModel.getIsInspection()) && orderDetailModel.getIsInspection().equalsIgnoreCase("1")){
                        orderDetailList.add(orderDetailModel);
                        AddInspectionModel addInspectionModel = new AddInspectionModel();
                        addInspectionModel.setOrderDetailId(orderDetailModel.getOrderDetailId());
                        addInspectionList.add(addInspectionModel);
                    }
                }
            }
            // Runs even when no item was kept, attaching an adapter over empty lists.
            initRecyclerView();
        }
    }

    /**
     *
     * @initRecyclerView.method called to set adapter for service_price_rv
     **/
    private void initRecyclerView() {
        service_price_rv.setLayoutManager(linearLayoutManager);
        // Receives the two lists filled in setUpList, in the same order.
        addedServicePriceListAdapter = new AddedServicePriceListAdapter(activity, orderDetailList,addInspectionList);
        service_price_rv.setAdapter(addedServicePriceListAdapter);
        if (addedServicePriceListAdapter != null) {
            synchronized (addedServicePriceListAdapter) {
                addedServicePriceListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After super.onBackPressed, this also finishes whatever instance the static reference
        // holds.
        closeThisActivity();
    }

    /**
     *
     * @closeThisActivity.method called to return page.
     **/
    public static void closeThisActivity() {
        // Does nothing once onDestroy has cleared the reference.
        if (activity != null)
            activity.finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference, so a later closeThisActivity call finishes nothing.
        if (activity != null)
            activity = null;
        super.onDestroy();
    }
}
