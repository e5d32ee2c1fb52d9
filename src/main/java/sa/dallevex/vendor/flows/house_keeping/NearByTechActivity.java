/*
 * Starts from the order passed under BUNDLE_ORDER_MODEL and calls getNearByTechnicians with its
 * id; each reply carries both the slot list and the technicians near that order. The first reply
 * with slots builds the slot strip and selects the slot holding the order, while later replies,
 * triggered by tapping another slot, only replace the technician list. shownOrderId records whose
 * technicians are on screen, so tapping the slot already shown sends no request. Without an order
 * or an order id nothing is loaded and both lists stay empty.
 */
package sa.dallevex.vendor.flows.house_keeping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.AssignTechListAdapter;
import sa.dallevex.vendor.adapters.TimeSlotListAdapter;
import sa.dallevex.vendor.adapters.adapter_interfaces.SlotClickInvoke;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.AssignTechModel;
import sa.dallevex.vendor.services.model.NearByTechModel;
import sa.dallevex.vendor.services.model.OrderModel;

/**
 * The map of a housekeeping slot, as data (no map SDK here): the day's time slots, and for the
 * selected one the address of its first order and the technicians nearest it, with distances.
 */
public class NearByTechActivity extends AppCompatActivity implements SlotClickInvoke {
    public static final String TAG = "NearByTechActivity";
    public static final String BUNDLE_ORDER_MODEL = "BundleOrderModel";
    public static final String BUNDLE_FROM_PAGE = "BundleFromPage";
    Context context;
    /**
     * The view that displayMessage anchors its messages to; it is set to back_iv.
     */
    View mainView;
    private ImageView back_iv;
    private TextView address_tv;
    private RecyclerView slot_rv, tech_rv;
    OrderModel orderModel = null;
    /**
     * Set only after a successful reply, so after a failed load the same slot can be tapped again
     * to retry.
     */
    String shownOrderId = null;
    List<OrderModel> slotList = new ArrayList<>();
    List<AssignTechModel> techList = new ArrayList<>();
    /**
     * Stays null until the first reply that carries slots; setUpPage uses that to build the slot
     * strip only once.
     */
    TimeSlotListAdapter slotAdapter = null;
    /**
     * Built once over techList; later loads change techList in place and notify this adapter.
     */
    AssignTechListAdapter techAdapter;

    /**
     * The order travels as a Serializable extra and is read back in onCreate with
     * getSerializableExtra.
     */
    public static Intent newInstance(Activity activity, OrderModel orderModel, String fromPage) {
        Intent intent = new Intent(activity, NearByTechActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_ORDER_MODEL, orderModel);
        bundle.putString(BUNDLE_FROM_PAGE, fromPage);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.near_by_tech_activity);
        context = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }
        back_iv = findViewById(R.id.back_iv);
        address_tv = findViewById(R.id.address_tv);
        slot_rv = findViewById(R.id.slot_rv);
        tech_rv = findViewById(R.id.tech_rv);
        // The slots scroll sideways in one row; the technicians are listed vertically below them.
        slot_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tech_rv.setLayoutManager(new LinearLayoutManager(this));
        // The technicians are only shown here, so a tap on one does nothing.
        techAdapter = new AssignTechListAdapter(this, techList, false, (position, assignTechModel) -> {
        });
        tech_rv.setAdapter(techAdapter);
        mainView = back_iv;
        back_iv.setOnClickListener(view -> onBackPressed());
        orderModel = (OrderModel) getIntent().getSerializableExtra(BUNDLE_ORDER_MODEL);
        if (orderModel != null && orderModel.getOrderId() != null) {
            // The address starts as the opened order's own. Slot taps later replace it with each
            // slot's first-order address.
            address_tv.setText(orderModel.getAddress());
            getNearByTechnicians(orderModel.getOrderId());
        }
    }

    private void getNearByTechnicians(final String orderId) {
        // The progress dialog is hidden in every callback. A failure keeps the technicians that
        // were shown before.
        GlobalFunctions.showProgress(this, getString(R.string.loading));
        new ServicesMethodsManager().getNearByTechnicians(context, orderId, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object object) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Response : " + object.toString());
                if (object instanceof NearByTechModel)
                    setUpPage(orderId, (NearByTechModel) object);
            }

            @Override
            public void OnFailureFromServer(String message) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessage(context, mainView, message);
                Log.d(TAG, "Failure : " + message);
            }

            @Override
            public void OnError(String message) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessage(context, mainView, message);
                Log.d(TAG, "Error : " + message);
            }
        }, "NearByTechnicians");
    }

    private void setUpPage(String orderId, NearByTechModel nearByTechModel) {
        shownOrderId = orderId;
        // The slots stay as first loaded: a new adapter would report its selected slot again. It
        // opens on the slot that holds the order this screen was opened with.
        if (slotAdapter == null && nearByTechModel.getSlotList() != null) {
            slotList.addAll(nearByTechModel.getSlotList().getOrderList());
            slotAdapter = new TimeSlotListAdapter(this, slotList, this);
            // The loop has no break, so if several slots held the order id, the last of them would
            // be selected. If no slot holds it, no slot is selected.
            for (int i = 0; i < slotList.size(); i++) {
                if (slotList.get(i).getOrderList() != null && slotList.get(i).getOrderList().getIDs().contains(orderId))
                    slotAdapter.setSelectedPos(i);
            }
            slot_rv.setAdapter(slotAdapter);
        }
        // Cleared and refilled in place, so techAdapter keeps showing the same list object.
        techList.clear();
        if (nearByTechModel.getTechList() != null)
            techList.addAll(nearByTechModel.getTechList().getAssignTechList());
        techAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnClickInvoke(int position, OrderModel slotModel) {
        // Slots with no orders are ignored. The address changes at once, but technicians are
        // fetched only when the slot's first order differs from the one already shown.
        if (slotModel.getOrderList() != null && slotModel.getOrderList().getOrderList().size() > 0) {
            OrderModel firstOrder = slotModel.getOrderList().getOrderList().get(0);
            address_tv.setText(firstOrder.getAddress());
            if (!firstOrder.getOrderId().equals(shownOrderId))
                getNearByTechnicians(firstOrder.getOrderId());
        }
    }
}
