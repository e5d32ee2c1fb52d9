/*
 * Lets the vendor change the three bank fields of their profile. The form starts from the profile
 * GlobalFunctions keeps locally. On continue, validateInput checks that all three fields are
 * filled, updateProfile sends a ProfileModel carrying only those fields, and checkUpdateAfter
 * reads the reply. A ProfileModel reply becomes the new local profile; once the user confirms, the
 * bank details screen reopens and this one closes. A StatusModel reply is only shown as a message.
 */
package sa.dallevex.vendor.flows.bank_details.activities;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.ProfileModel;
import sa.dallevex.vendor.services.model.StatusModel;
import sa.dallevex.vendor.view.AlertDialog;

/**
 * Edits the bank details BankDetailsActivity shows (holder name, account number, IBAN), starting
 * from the stored profile, and saves them with the profile update.
 */
public class EditBankDetailsActivity extends AppCompatActivity {

    public static final String TAG = "EditBankDetailsActivity";
    /**
     * The running instance, so closeThisActivity can finish it from other screens; reset in
     * onDestroy.
     */
    private static Activity activity;
    Context context;
    /**
     * Anchor view for messages shown by GlobalFunctions.displayMessage.
     */
    View mainView;
    private ImageView back_iv;
    private EditText holder_name_etv, account_number_etv, iban_etv;
    private CardView continue_cardview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_bank_details_activity);
        context = this;
        activity = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }

        back_iv = findViewById(R.id.back_iv);
        holder_name_etv = findViewById(R.id.holder_name_etv);
        account_number_etv = findViewById(R.id.account_number_etv);
        iban_etv = findViewById(R.id.iban_etv);
        continue_cardview = findViewById(R.id.continue_cardview);
        mainView = continue_cardview;

        ProfileModel profile = GlobalFunctions.getProfile(context);
        // With no stored profile, the fields simply start empty.
        if (profile != null) {
            holder_name_etv.setText(profile.getAccountHolderName());
            account_number_etv.setText(profile.getAccountNumber());
            iban_etv.setText(profile.getIban());
        }

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        continue_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateInput();
            }
        });
    }

    private void validateInput() {
        // Values are trimmed, so input of only spaces counts as empty.
        String holderName = holder_name_etv.getText().toString().trim();
        String accountNumber = account_number_etv.getText().toString().trim();
        String iban = iban_etv.getText().toString().trim();
        // All three fields are mandatory; one shared message covers any that is missing, and
        // nothing is sent.
        if (holderName.isEmpty() || accountNumber.isEmpty() || iban.isEmpty()) {
            GlobalFunctions.displayMessage(activity, mainView, getString(R.string.pleaseFillMandatoryDetails));
        } else {
            // A fresh model with only the three bank fields set is what goes to updateUser.
            ProfileModel updateProfileModel = new ProfileModel();
            updateProfileModel.setAccountHolderName(holderName);
            updateProfileModel.setAccountNumber(accountNumber);
            updateProfileModel.setIban(iban);
            updateProfile(context, updateProfileModel);
        }
    }

    private void updateProfile(Context context, ProfileModel updateProfileModel) {
        // Progress is shown before the call and hidden first thing in each of the three callbacks.
        GlobalFunctions.showProgress(activity, getString(R.string.updatingProfile));
        new ServicesMethodsManager().updateUser(context, updateProfileModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Response : " + response.toString());
                checkUpdateAfter(response);
            }

            @Override
            public void OnFailureFromServer(String msg) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessage(activity, mainView, msg);
                Log.d(TAG, "Failure : " + msg);
            }

            @Override
            public void OnError(String msg) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessage(activity, mainView, msg);
                Log.d(TAG, "Error : " + msg);
            }
        }, "UpdateUser");
    }

    private void checkUpdateAfter(Object response) {
        // A StatusModel reply counts as a server message, not a saved profile: its text is shown
        // and the screen stays open for another try.
        if (response instanceof StatusModel) {
            GlobalFunctions.displayMessage(activity, mainView, ((StatusModel) response).getMessage());
        } else {
            // Any other reply is taken as the updated profile and replaces the locally stored one
            // before the dialog appears.
            GlobalFunctions.setProfile(context, (ProfileModel) response);
            final AlertDialog alertDialog = new AlertDialog(context);
            alertDialog.setCancelable(false);
            alertDialog.setIcon(R.drawable.ic_logo_dark);
            alertDialog.setTitle(getString(R.string.app_name));
            alertDialog.setMessage(getString(R.string.updated_successfully));
            alertDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    // The bank details screen loads once, so a new one shows the saved details.
                    BankDetailsActivity.closeThisActivity();
                    startActivity(new Intent(EditBankDetailsActivity.this, BankDetailsActivity.class));
                    // This screen finishes last, after the new bank details screen has been
                    // started from it.
                    closeThisActivity();
                }
            });
            alertDialog.show();
        }
    }

    public static void closeThisActivity() {
        // Does nothing when no instance is registered.
        if (activity != null)
            activity.finish();
    }

    @Override
    protected void onDestroy() {
        // Clears only when the field still points here, so a newer instance is not forgotten.
        if (activity == this)
            activity = null;
        super.onDestroy();
    }
}
