/*
 * Shows a fixed confirmation page with a tinted status bar and one button that finishes it.
 */
package sa.dallevex.vendor.flows.reset_password.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import sa.dallevex.vendor.R;

/**
 * Tells the vendor the password has been changed; OK goes back to the screen it came from.
 */
public class PasswordResetSuccessActivity extends AppCompatActivity {

    public static final String TAG = "PasswordResetSuccessActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_reset_success_activity);

        // setStatusBarColor exists only from API 21, and the color takes effect only when system
        // bar backgrounds are drawn and translucent status is cleared; older devices keep the
        // theme's bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }

        TextView ok_tv = findViewById(R.id.ok_tv);
        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No result is set, so a caller that asked for one gets the default canceled
                // result.
                finish();
            }
        });
    }
}
