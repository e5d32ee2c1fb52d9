/*
 * Lets a vendor change their password by entering the old one and then the new one twice. onCreate
 * takes the mobile number from the RegisterModel extra and wires the submit and back buttons.
 * validateInput checks the fields in a fixed order and, when all pass, hands a ForgotPasswordModel
 * to changePassword. changePassword sends it through ServicesMethodsManager.forgotMyPassword, and
 * checkChangePasswordAfter turns a StatusModel reply into either an inline message or a dialog
 * leading to PasswordResetSuccessActivity. The static activity reference lets closeThisActivity
 * finish the screen and is cleared in onDestroy.
 */
package sa.dallevex.vendor.flows.reset_password.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import sa.dallevex.vendor.AppController;
import sa.dallevex.vendor.R;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.global.GlobalVariables;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.ForgotPasswordModel;
import sa.dallevex.vendor.services.model.RegisterModel;
import sa.dallevex.vendor.services.model.StatusModel;
import sa.dallevex.vendor.view.AlertDialog;

public class ResetPasswordActivity extends AppCompatActivity {

    public static final String TAG = "ResetPasswordActivity";
    public final static String BUNDLE_REGISTER_MODEL = "BundleRegisterModel";
    Context context;
    /**
     * Set in onCreate, nulled in onDestroy, and used by closeThisActivity to finish the screen
     * without an instance.
     */
    private static Activity activity;

    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;

    /**
     * Stays null unless the RegisterModel extra carries a mobile number; validateInput does
     * nothing while it is null.
     */
    String phoneNumber = null;
    RegisterModel registerModel = null;

    View mainView;
    private ImageView back_iv;
    private EditText old_password_etv, new_password_etv, confirm_password_etv;
    private TextView submit_tv;

    /**
     * This method is used to create new instance of this class
     *
     * @param context -- context of the which is calling this class
     * @return -- return Intent
     */
    public static Intent newInstance(Context context, RegisterModel registerModel) {
        Intent intent = new Intent(context,ResetPasswordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_REGISTER_MODEL, registerModel);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set Layout
        setContentView(R.layout.reset_password_activity);
        context = this;
        activity = this;
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();

        // Set The Status Bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }

        if (getIntent().hasExtra(BUNDLE_REGISTER_MODEL))
            registerModel = (RegisterModel) getIntent().getSerializableExtra(BUNDLE_REGISTER_MODEL);
        else
            registerModel = null;

        // Both checks matter: a missing extra and a model without a number each leave phoneNumber
        // null.
        if (registerModel != null && registerModel.getMobileNumber() != null) {
            phoneNumber = registerModel.getMobileNumber();
        }

        back_iv = findViewById(R.id.back_iv);
        submit_tv = findViewById(R.id.submit_tv);
        old_password_etv = findViewById(R.id.old_password_etv);
        new_password_etv = findViewById(R.id.new_password_etv);
        confirm_password_etv = findViewById(R.id.confirm_new_password_etv);

        // Messages from validation and from the server reply are anchored to the submit button.
        mainView = submit_tv;
        submit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateInput();
            }
        });

        back_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
    }


    /**
     * This method is used to validate the input data is acceptable or not.
     */
    private void validateInput() {
        // With no phone number, tapping submit shows nothing and sends nothing.
        if (phoneNumber != null && new_password_etv != null) {
            // Each field is trimmed, so surrounding spaces affect neither the length rule nor the
            // match: "  abcd1234 " becomes "abcd1234", which is 8 characters and passes.
            String oldPasswordString = old_password_etv.getText().toString().trim();
            String passwordString = new_password_etv.getText().toString().trim();
            String confirmPasswordString = confirm_password_etv.getText().toString().trim();

            // Only the first failing check reports and takes focus, in this order: old empty, new
            // empty, new shorter than 8, confirm empty, new and confirm different. For example old
            // "x", new "abc123", confirm "abc123" stops at the length check with
            // passwordContainsError, and focus goes to the new-password field.
            if (oldPasswordString.isEmpty()) {
                GlobalFunctions.displayMessage(activity, mainView,
                        getString(R.string.pleaseFillMandatoryDetails));
                old_password_etv.setFocusableInTouchMode(true);
                old_password_etv.requestFocus();
            } else if (passwordString.isEmpty()) {
                GlobalFunctions.displayMessage(activity, mainView,
                        getString(R.string.pleaseFillMandatoryDetails));
                new_password_etv.setFocusableInTouchMode(true);
                new_password_etv.requestFocus();
            } else if (passwordString.length() < 8) {
                new_password_etv.setFocusableInTouchMode(true);
                new_password_etv.requestFocus();
                GlobalFunctions.displayMessage(activity, mainView,
                        getString(R.string.passwordContainsError));
            } else if (confirmPasswordString.isEmpty()) {
                GlobalFunctions.displayMessage(activity, mainView,
                        getString(R.string.pleaseFillMandatoryDetails));
                confirm_password_etv.setFocusableInTouchMode(true);
                confirm_password_etv.requestFocus();
            } else if (!passwordString.equals(confirmPasswordString)) {
                // A mismatch puts focus back on the new password, not on the confirmation.
                new_password_etv.setFocusableInTouchMode(true);
                new_password_etv.requestFocus();
                GlobalFunctions.displayMessage(activity, mainView,
                        getString(R.string.passwordNotMatched));
            }else {
                // Reached only when every check passes; the mobile number from the extra is sent
                // with both passwords.
                ForgotPasswordModel forgotPasswordModel = new ForgotPasswordModel();
                forgotPasswordModel.setMobile(phoneNumber);
                // Both passwords pass through GlobalFunctions.md5 before being set, so the model
                // holds those results rather than the typed text.
                forgotPasswordModel.setPassword(GlobalFunctions.md5(passwordString));
                forgotPasswordModel.setOldPassword(GlobalFunctions.md5(oldPasswordString));
                changePassword(context, forgotPasswordModel);
            }
        }
    }

    /**
     * This method is used to call API
     *
     * @param context
     * @param forgotPasswordModel
     */
    private void changePassword(final Context context, final ForgotPasswordModel forgotPasswordModel) {
        // Show Progress
        GlobalFunctions.showProgress(context, getString(R.string.loading));
        // The request goes out under the name "ForgotMyPassword"; every callback hides the
        // progress, and failures appear as a short Toast instead of the inline message.
        new ServicesMethodsManager().forgotMyPassword(
                context,
                forgotPasswordModel, new ServerResponseInterface() {
                    @Override
                    public void OnSuccessFromServer(Object response) {
                        globalFunctions.hideProgress();
                        Log.d(TAG, "Response : " + response.toString());
                        // Success here only means the call completed; the server's own status flag
                        // is checked next.
                        checkChangePasswordAfter(response);
                    }

                    @Override
                    public void OnFailureFromServer(String msg) {
                        globalFunctions.hideProgress();
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "Failure : " + msg);
                    }

                    @Override
                    public void OnError(String msg) {
                        globalFunctions.hideProgress();
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "Error : " + msg);
                    }
                }, "ForgotMyPassword");
    }

    /**
     * This method is called react with condition status
     *
     * @param response
     */
    private void checkChangePasswordAfter(Object response) {
        // Replies of any other type are dropped once the progress is hidden.
        if (response instanceof StatusModel) {
            StatusModel statusModel = (StatusModel) response;
            // A false status shows the server message and leaves the form open for another try.
            if (!statusModel.isStatus()) {
                GlobalFunctions.displayMessage(activity, mainView, statusModel.getMessage());
            } else {
                // The dialog cannot be cancelled, so the only way out is OK, which opens the
                // success screen and finishes this one.
                final AlertDialog alertDialog = new AlertDialog(activity);
                alertDialog.setCancelable(false);
                alertDialog.setIcon(R.drawable.ic_logo_dark);
                alertDialog.setTitle(activity.getString(R.string.app_name));
                alertDialog.setMessage(statusModel.getMessage());

                alertDialog.setPositiveButton(activity.getString(R.string.ok),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                Intent intent = new Intent(ResetPasswordActivity.this, PasswordResetSuccessActivity.class);
                                startActivity(intent);
                                // Finishes through the static reference, which points at this
                                // instance while it is alive.
                                closeThisActivity();
                            }
                        });
                alertDialog.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Does nothing after onDestroy has cleared the reference.
     */
    public static void closeThisActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the field here keeps it from holding a destroyed activity.
        if (activity != null) {
            activity = null;
        }
        super.onDestroy();
    }


}
