/*
 * Shows the vendor's bank details from the stored profile and links to the edit screen. onCreate
 * binds the views and starts getProfile. Its success callback stores the returned ProfileModel
 * through GlobalFunctions.setProfile, then calls setThisPage, which reads the profile back from
 * that store and fills the views. On failure the callbacks only hide the spinner and show the
 * message, so the views keep their layout defaults. A static reference to the live instance lets
 * closeThisActivity finish the screen from a static call.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import sa.dallevex.vendor.AppController;
import sa.dallevex.vendor.R;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.global.GlobalVariables;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.ProfileModel;

public class BankDetailsActivity extends AppCompatActivity {

    public static final String TAG = "BankDetailsActivity";
    /**
     * Set in onCreate and read by the static closeThisActivity; onDestroy clears it only while it
     * still points at the instance being destroyed.
     */
    private static Activity activity;
    Context context;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    View mainView;
    private CardView bank_cv;
    private ImageView back_iv, bank_iv;
    private TextView holder_name_tv, account_number_tv, iban_tv, bank_name_tv, swift_code_tv, branch_tv;
    private LinearLayout edit_details_ll;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_details_activity);
        context = this;
        activity = this;
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();

        // From API 21 the window draws the system bar background itself and translucency is
        // cleared, which setStatusBarColor needs in order to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }

        back_iv = findViewById(R.id.back_iv);
        bank_iv = findViewById(R.id.bank_iv);
        holder_name_tv = findViewById(R.id.holder_name_tv);
        account_number_tv = findViewById(R.id.account_number_tv);
        iban_tv = findViewById(R.id.iban_tv);
        bank_name_tv = findViewById(R.id.bank_name_tv);
        swift_code_tv = findViewById(R.id.swift_code_tv);
        branch_tv = findViewById(R.id.branch_tv);
        edit_details_ll = findViewById(R.id.edit_details_ll);
        bank_cv = findViewById(R.id.bank_cv);

        // Started only after every view is bound, because the success path writes into those views
        // through setThisPage.
        getProfile();

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void getProfile() {
        GlobalFunctions.showProgress(activity, getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.getProfile(context, new ServerResponseInterface() {
            @Override

            public void OnSuccessFromServer(Object result) {
                Log.d(TAG, "Response : " + result.toString());
                globalFunctions.hideProgress();
                if (result instanceof ProfileModel) {
                    ProfileModel profileModel = (ProfileModel) result;

                    // The profile is stored first and setThisPage reads the stored copy back, not
                    // this result object. A result of any other type leaves the page unfilled.
                    GlobalFunctions.setProfile(context, profileModel);
                    setThisPage();

                }
            }

            @Override
            public void OnFailureFromServer(String errorMsg) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessage(context, mainView, errorMsg);
                Log.d(TAG, "Failure : " + errorMsg);
            }

            @Override
            public void OnError(String errorMsg) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessage(context, mainView, errorMsg);
                Log.d(TAG, "Error : " + errorMsg);

            }

        }, "Get Profile");
    }

    private void setThisPage() {
        ProfileModel profile = GlobalFunctions.getProfile(context);
        // With no stored profile, no view is filled and no edit click listener is attached.
        if (profile != null) {

            if (profile.getAccountNumber() != null) {
                String accountNumber = profile.getAccountNumber();
                StringBuilder personalisedAccountNum = new StringBuilder();
                int length=accountNumber.length();
                // Account numbers longer than 6 characters show only the first 4, the rest is masked
                if (accountNumber.length() > 6) {
                    // Traced: "1234567890" has length 10, so indices 0 to 3 are copied and indices
                    // 4 to 9 each append "x", giving "1234xxxxxx". A value of 6 characters or
                    // fewer, such as "123456", is shown as it is.
                    for (int i = 0; i < accountNumber.length(); i++) {

                        if (i <=3) {

                            personalisedAccountNum.append(accountNumber.charAt(i));

                        }
                        else {
                            if (i != length || i != length - 1) {
                                personalisedAccountNum.append("x");
                            }else{
                                personalisedAccountNum.append(accountNumber.charAt(i));
                            }

                        }
                    }
                    account_number_tv.setText(personalisedAccountNum);
                } else {
                    account_number_tv.setText(accountNumber);
                }

            }
            if (profile.getIban() != null) {
                iban_tv.setText(profile.getIban());
            }
            // The holder name falls back in order: the account holder name, then first and last
            // name joined by a space, then the first name alone. With none of them set, the view
            // keeps its layout text.
            if (GlobalFunctions.isNotNullValue(profile.getAccountHolderName())) {
                holder_name_tv.setText(profile.getAccountHolderName());
            } else if (GlobalFunctions.isNotNullValue(profile.getFirstName())) {

                if (GlobalFunctions.isNotNullValue(profile.getLastName())) {
                    holder_name_tv.setText(profile.getFirstName() + " " + profile.getLastName());

                } else
                    holder_name_tv.setText(profile.getFirstName());
            }

            // With a bank document value, Glide loads it into bank_iv and the card is shown;
            // without one the whole card is hidden.
            if (GlobalFunctions.isNotNullValue(profile.getBankDoc())) {
                Glide.with(activity).load(profile.getBankDoc()).into(bank_iv);
                bank_cv.setVisibility(View.VISIBLE);
            } else
                bank_cv.setVisibility(View.GONE);

            // The edit action is wired only here, after a profile has loaded, so tapping it before
            // a successful fetch does nothing.
            edit_details_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(BankDetailsActivity.this, EditBankDetailsActivity.class);
                    startActivity(intent);
                }
            });

        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; closeThisActivity then finishes
        // whatever instance the static field holds.
        super.onBackPressed();
        closeThisActivity();
    }

    public static void closeThisActivity() {
        if (activity != null)
            activity.finish();
    }

    @Override
    protected void onDestroy() {
        // A newer instance, started before this one is destroyed, keeps its reference.
        if (activity == this)
            activity = null;
        super.onDestroy();

    }

}
