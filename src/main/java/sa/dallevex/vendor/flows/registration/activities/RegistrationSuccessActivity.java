/*
 * onCreate reads the StatusModel from the intent and shows its message. The login button and the
 * back key both go through onBackPressed, which starts LoginActivity and then finishes this screen
 * through the static handle. Other code can also close it through closeThisActivity.
 */
package sa.dallevex.vendor.flows.registration.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.flows.login.activities.LoginActivity;
import sa.dallevex.vendor.services.model.StatusModel;

/**
 * Shows the server's reply to a registration and leads back to the login.
 */
public class RegistrationSuccessActivity extends AppCompatActivity {

    public static final String TAG = "RegistrationSuccessActivity";
    /**
     * newInstance puts the status under this key and onCreate reads it back.
     */
    public static final String BUNDLE_STATUS_MODEL = "BundleStatusModel";

    /**
     * Set in onCreate and cleared in onDestroy only by the instance it points to.
     */
    private static Activity activity;

    public static Intent newInstance(Activity activity, StatusModel statusModel) {
        Intent intent = new Intent(activity, RegistrationSuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_STATUS_MODEL, statusModel);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_success_activity);
        activity = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }

        StatusModel statusModel = (StatusModel) getIntent().getSerializableExtra(BUNDLE_STATUS_MODEL);
        TextView message_tv = findViewById(R.id.message_tv);
        // Without a model, the message view keeps the text from its layout.
        if (statusModel != null)
            message_tv.setText(statusModel.getMessage());

        findViewById(R.id.login_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * The registration screens are closed by now, so back leads to the login.
     */
    @Override
    public void onBackPressed() {
        // A new login screen is started each time, so back never goes to an earlier screen.
        startActivity(new Intent(activity, LoginActivity.class));
        closeThisActivity();
    }

    public static void closeThisActivity() {
        if (activity != null)
            activity.finish();
    }

    @Override
    protected void onDestroy() {
        // The identity check stops an older instance from clearing a newer one's handle.
        if (activity == this)
            activity = null;
        super.onDestroy();
    }
}
