/*
 * Each tap reads the three fields at that moment, and no values are kept in fields. The login
 * button runs validateInput, which checks the country code and mobile through isMobileTyped, then
 * the password, and passes a RegisterModel to login. When login gets a profile back, its callback
 * stores it, sends the push token and replaces this screen with the home. The two register links
 * check the same pair of fields and start their registration screen on top of this one, which
 * stays open. Every outcome of the login request hides the progress dialog that login shows first.
 */
package sa.dallevex.vendor.flows.login.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessaging;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.fcm.MyFirebaseInstanceIDService;
import sa.dallevex.vendor.flows.home.activities.MainActivity;
import sa.dallevex.vendor.flows.registration.activities.company_registration.CompanyRegistrationActivity;
import sa.dallevex.vendor.flows.registration.activities.individual_registration.IndividualRegistrationActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.IndividualRegisterModel;
import sa.dallevex.vendor.services.model.ProfileModel;
import sa.dallevex.vendor.services.model.PushNotificationModel;
import sa.dallevex.vendor.services.model.RegisterModel;
import sa.dallevex.vendor.services.model.StatusModel;

/**
 * Logs a vendor in with country code, mobile number and password (sent as md5), stores the
 * returned profile and opens the home. A new vendor registers from here as a company or an
 * individual with the typed country code and mobile number.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Tag for the failure and error lines that the login callbacks log.
     */
    public static final String TAG = "LoginActivity";

    /**
     * activity and context both hold this instance. activity builds the home intent, and context
     * is used for messages, progress and the stored profile.
     */
    Activity activity;
    Context context;
    /**
     * Messages are anchored to this view. onCreate sets it to the root layout.
     */
    View mainView;
    private EditText country_code_etv, mobile_etv, password_etv;
    private TextView login_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        activity = this;
        context = this;

        // The status bar colour can only be set from Lollipop on, so older devices keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }

        // These lookups must come after setContentView, or they find nothing.
        mainView = findViewById(R.id.main_ll);
        country_code_etv = findViewById(R.id.country_code_etv);
        mobile_etv = findViewById(R.id.mobile_etv);
        password_etv = findViewById(R.id.password_etv);
        login_tv = findViewById(R.id.login_tv);

        login_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateInput();
            }
        });
        findViewById(R.id.register_company_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registration gets only the trimmed country code and mobile, not the password.
                // This screen is not finished, so back from registration returns here.
                if (!isMobileTyped())
                    return;
                RegisterModel registerModel = new RegisterModel();
                registerModel.setCountryCode(country_code_etv.getText().toString().trim());
                registerModel.setMobileNumber(mobile_etv.getText().toString().trim());
                startActivity(CompanyRegistrationActivity.newInstance(context, registerModel));
            }
        });
        findViewById(R.id.register_individual_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isMobileTyped())
                    return;
                IndividualRegisterModel individualRegisterModel = new IndividualRegisterModel();
                individualRegisterModel.setCountryCode(country_code_etv.getText().toString().trim());
                individualRegisterModel.setMobileNumber(mobile_etv.getText().toString().trim());
                startActivity(IndividualRegistrationActivity.newInstance(context, individualRegisterModel));
            }
        });
    }

    /**
     * Login and both registrations take the typed country code and mobile number; without them
     * the empty-mobile message shows and this screen stays.
     */
    private boolean isMobileTyped() {
        // Both values are trimmed before the check, so a field holding only spaces counts as
        // empty.
        if (GlobalFunctions.isNotNullValue(country_code_etv.getText().toString().trim())
                && GlobalFunctions.isNotNullValue(mobile_etv.getText().toString().trim()))
            return true;
        GlobalFunctions.displayMessage(context, mainView, getString(R.string.please_enter_mobile_number));
        return false;
    }

    private void validateInput() {
        String countryCode = country_code_etv.getText().toString().trim();
        String mobile = mobile_etv.getText().toString().trim();
        // The password is not trimmed, so spaces count as part of it, and a password of only
        // spaces passes the isEmpty check.
        String password = password_etv.getText().toString();
        // The mobile check runs first, so with every field empty only the mobile message shows.
        if (!isMobileTyped())
            return;
        if (password.isEmpty()) {
            GlobalFunctions.displayMessage(context, mainView, getString(R.string.please_enter_password));
        } else {
            RegisterModel registerModel = new RegisterModel();
            registerModel.setCountryCode(countryCode);
            registerModel.setMobileNumber(mobile);
            // Only the md5 of the password goes into the model. The typed text stays in the field.
            registerModel.setPassword(GlobalFunctions.md5(password));
            login(registerModel);
        }
    }

    private void login(RegisterModel registerModel) {
        // Each of the three callbacks below hides this dialog before doing anything else.
        GlobalFunctions.showProgress(context, getString(R.string.loading));
        new ServicesMethodsManager().login(context, registerModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                GlobalFunctions.hideProgress();
                // A ProfileModel means success and a StatusModel carries the server's reason. Any
                // other reply only hides the progress and shows nothing.
                if (response instanceof ProfileModel) {
                    GlobalFunctions.setProfile(context, (ProfileModel) response);
                    // The token request runs asynchronously, and its listener uses the application
                    // context, so it can finish after this activity has gone.
                    sendPushNotificationID();
                    // finish removes the login, so back from the home does not return to it.
                    startActivity(MainActivity.newInstance(activity, null));
                    finish();
                } else if (response instanceof StatusModel) {
                    GlobalFunctions.displayMessage(context, mainView, ((StatusModel) response).getMessage());
                }
            }

            @Override
            public void OnFailureFromServer(String msg) {
                // Failure and error are handled the same way: hide the progress, show the message,
                // log it.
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
        }, "Login_User");
    }

    /**
     * Sends this device's push token for the vendor now logged in, as the token service does on a
     * refresh. When no token can be had, nothing is sent.
     */
    private void sendPushNotificationID() {
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
            PushNotificationModel pushNotificationModel = new PushNotificationModel();
            pushNotificationModel.setRegistration_id(token);
            MyFirebaseInstanceIDService.sendPushNotificationID(getApplicationContext(), pushNotificationModel);
        });
    }
}
