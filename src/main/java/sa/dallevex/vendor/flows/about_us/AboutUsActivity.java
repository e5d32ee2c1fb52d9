/*
 * Shows one server-held text page, chosen by a key passed through newInstance. onCreate sets the
 * title from the key, then loadPage fetches the text behind a progress dialog that every outcome
 * hides. The text lands in the description view only when the reply is a StatusModel.
 */
package sa.dallevex.vendor.flows.about_us;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.StatusModel;

/**
 * Shows the text the server keeps under a key: "tnc_pp" the privacy policy, "tnc_service_reg" the
 * terms and conditions of the service.
 */
public class AboutUsActivity extends AppCompatActivity {

    public static final String TAG = "AboutUsActivity";
    /**
     * Extra name for the page key; starting the screen through newInstance is what sets it.
     */
    public static final String BUNDLE_PAGE_KEY = "BundlePageKey";

    Context context;
    View mainView;
    private TextView title_tv, description_tv;

    public static Intent newInstance(Activity activity, String pageKey) {
        Intent intent = new Intent(activity, AboutUsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_PAGE_KEY, pageKey);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_activity);
        context = this;

        // For setStatusBarColor to take effect, the window must draw system bar backgrounds and
        // not have a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }

        String pageKey = getIntent().getStringExtra(BUNDLE_PAGE_KEY);
        title_tv = findViewById(R.id.title_tv);
        description_tv = findViewById(R.id.description_tv);
        // Anchor view for error messages shown by GlobalFunctions.displayMessage.
        mainView = description_tv;
        // Only "tnc_pp", in any letter case, gives the privacy policy title; any other key, null
        // included, gives terms and conditions.
        title_tv.setText("tnc_pp".equalsIgnoreCase(pageKey) ? R.string.privacy_policy : R.string.terms_and_conditions);

        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        loadPage(pageKey);
    }

    private void loadPage(String pageKey) {
        GlobalFunctions.showProgress(context, getString(R.string.loading));
        // The key goes to the server unchanged, and "GetAboutUs" tags the request.
        new ServicesMethodsManager().getAboutUs(context, pageKey, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                GlobalFunctions.hideProgress();
                // Any other response type hides the progress and leaves the description empty.
                if (response instanceof StatusModel)
                    description_tv.setText(((StatusModel) response).getMessage());
            }

            @Override
            public void OnFailureFromServer(String msg) {
                // Failure and error are handled alike: progress hidden, message shown on the page
                // and logged.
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
        }, "GetAboutUs");
    }
}
