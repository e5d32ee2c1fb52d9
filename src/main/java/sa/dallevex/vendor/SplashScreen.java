package sa.dallevex.vendor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import sa.dallevex.vendor.flows.home.activities.MainActivity;
import sa.dallevex.vendor.flows.login.activities.LoginActivity;
import sa.dallevex.vendor.flows.request_detail.activities.RequestDetailsActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.model.NotificationModel;
import sa.dallevex.vendor.services.model.OrderModel;

/**
 * The launcher: shows the logo for a moment, then opens the home when a vendor is logged in and
 * the login otherwise. A notification tap opens it with the notification's model: a logged-in
 * vendor then goes on from the home to the order it names.
 */
public class SplashScreen extends AppCompatActivity {

    public static final String TAG = "SplashScreen";
    public static final String BUNDLE_NOTIFICATION_MODEL = "BundleNotificationModel";
    public static final long SPLASH_TIME = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static Intent newInstance(Context context, NotificationModel notificationModel) {
        Intent intent = new Intent(context, SplashScreen.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_NOTIFICATION_MODEL, notificationModel);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openNextPage();
            }
        }, SPLASH_TIME);
    }

    private void openNextPage() {
        if (isFinishing())
            return;
        if (GlobalFunctions.isLoggedIn(this)) {
            startActivity(MainActivity.newInstance(this, null));
            NotificationModel notificationModel = (NotificationModel) getIntent().getSerializableExtra(BUNDLE_NOTIFICATION_MODEL);
            if (notificationModel != null && GlobalFunctions.isNotNullValue(notificationModel.getOrderId())) {
                // The page loads the order by its id; "32" (the new tab's page) offers accept or
                // reject while the order is new, and no work on it in any other status.
                OrderModel orderModel = new OrderModel();
                orderModel.setOrderId(notificationModel.getOrderId());
                startActivity(RequestDetailsActivity.newInstance(this, orderModel, "32"));
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
