/*
 * onCreate attaches the adapter to the list field before any data arrives, so the screen starts
 * empty. getNotificationList later fills that same list in place and tells the adapter. The
 * adapter gets this activity as its click handler. OnClickInvoke turns a tapped notification's
 * order id into an OrderModel for RequestDetailsActivity. The list loads once per onCreate, and
 * nothing refreshes it afterwards.
 */
package sa.dallevex.vendor.flows.notification.activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.NotificationListAdapter;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnNotificationItemClickInvoke;
import sa.dallevex.vendor.flows.request_detail.activities.RequestDetailsActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.MyNotificationModel;
import sa.dallevex.vendor.services.model.NotificationMainModel;
import sa.dallevex.vendor.services.model.OrderModel;

/**
 * The vendor's notifications, newest first; a tap opens the order a notification is about.
 */
public class NotificationListActivity extends AppCompatActivity implements OnNotificationItemClickInvoke {
    public static final String TAG = "NotificationListActivity";
    Context context;
    View mainView;
    private ImageView back_iv;
    private RecyclerView recyclerView;
    /**
     * The adapter holds this list, so it must be changed in place and never reassigned, or the
     * screen keeps showing the old one.
     */
    List<MyNotificationModel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_list_activity);
        context = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }
        back_iv = findViewById(R.id.back_iv);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This activity is passed twice: once as the context and once as the item-click handler.
        recyclerView.setAdapter(new NotificationListAdapter(this, list, this));
        // The back arrow doubles as the anchor for messages.
        mainView = back_iv;
        back_iv.setOnClickListener(view -> onBackPressed());
        getNotificationList();
    }

    private void getNotificationList() {
        GlobalFunctions.showProgress(this, getString(R.string.loading));
        new ServicesMethodsManager().getNotificationList(context, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object object) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Response : " + object.toString());
                // When the nested list model is missing, the list on screen is left as it was.
                if (object instanceof NotificationMainModel && ((NotificationMainModel) object).getNotificationListModel() != null) {
                    // Clearing first replaces the entries instead of appending them, so a second
                    // load does not show duplicates.
                    list.clear();
                    list.addAll(((NotificationMainModel) object).getNotificationListModel().getNotificationList());
                    // This is the adapter set in onCreate, so getAdapter returns it here.
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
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
        }, "GetNotificationList");
    }

    /**
     * Opens the order as a notification tap does (see SplashScreen).
     */
    @Override
    public void OnClickInvoke(int position, MyNotificationModel myNotificationModel) {
        // A notification without an order id does nothing when tapped.
        if (GlobalFunctions.isNotNullValue(myNotificationModel.getOrderId())) {
            OrderModel orderModel = new OrderModel();
            // The OrderModel carries only the order id.
            orderModel.setOrderId(myNotificationModel.getOrderId());
            startActivity(RequestDetailsActivity.newInstance(this, orderModel, "32"));
        }
    }
}
