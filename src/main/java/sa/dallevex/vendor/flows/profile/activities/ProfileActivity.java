/*
 * Shows the vendor's profile in one of three layouts (company, supervisor or individual) after
 * loading two lookup lists from the server. onCreate finds the views and starts a chain of three
 * requests: spoken languages, then cities, then the profile. Each step starts only when the
 * previous reply has the expected model type, so the profile is drawn with both lookup lists
 * already held in fields. The profile reply is passed to globalFunctions.setProfile and read back
 * by setThisPage, which picks the layout from the is_company and is_supervisor flags and fills the
 * text views, document status headers and horizontal image lists. Deleting the account goes
 * through a confirm dialog, a push-token fetch, the delete request and, on a true status, logout
 * and a full app restart, while closing goes through a static method that works on the static
 * activity and fromPage fields.
 */
package sa.dallevex.vendor.flows.profile.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.AppController;
import sa.dallevex.vendor.R;
import sa.dallevex.vendor.SplashScreen;
import sa.dallevex.vendor.adapters.CompProfileImageListAdapter;
import sa.dallevex.vendor.adapters.CompSelectedCityListAdapter;
import sa.dallevex.vendor.adapters.IndProfileImageListAdapter;
import sa.dallevex.vendor.flows.bank_details.activities.BankDetailsActivity;
import sa.dallevex.vendor.flows.home.activities.MainActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.global.GlobalVariables;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.CertificatesListModel;
import sa.dallevex.vendor.services.model.CertificatesModel;
import sa.dallevex.vendor.services.model.LanguageListModel;
import sa.dallevex.vendor.services.model.LanguageModel;
import sa.dallevex.vendor.services.model.MyCityListModel;
import sa.dallevex.vendor.services.model.ProfileModel;
import sa.dallevex.vendor.services.model.RegistrationAddressListModel;
import sa.dallevex.vendor.services.model.RegistrationAddressModel;
import sa.dallevex.vendor.services.model.StatusModel;
import sa.dallevex.vendor.services.model.UpdateLanguageModel;
import sa.dallevex.vendor.view.AlertDialog;
import sa.dallevex.vendor.view.SeparateProgress;

/**
 * The document lists and cityList are created once per instance and refilled in place by the
 * set...ImageList and setCityList methods, so every adapter built for a RecyclerView wraps the
 * same list object that is later cleared and filled again.
 */
public class ProfileActivity extends AppCompatActivity {

    public static final String TAG = "ProfileActivity";
    /**
     * Taken from the AppController singleton in onCreate; every server callback and setThisPage
     * call through it, so none of them may run before onCreate assigns it.
     */
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    /**
     * Static, so every ProfileActivity instance shares it and the newest onCreate overwrites it.
     * onDestroy of that newest instance sets it back to null.
     */
    static Activity activity;
    /**
     * Always this activity, set in onCreate; used as the context for the layout managers, the
     * profile request and profile storage.
     */
    Context context;
    /**
     * Static like activity, so the newest ProfileActivity's onCreate replaces the value that
     * closeThisActivity reads; it is either the intent extra or null after every onCreate.
     */
    private static String fromPage;

    /**
     * Anchor view passed to GlobalFunctions.displayMessage for server failures and false statuses;
     * onCreate sets it to vendor_iv once the views are found.
     */
    View mainView;
    /**
     * Extra key written by the two-argument newInstance and checked with hasExtra in onCreate.
     */
    public static final String BUNDLE_FROM_PAGE = "BundleFromPage";
    private CircleImageView vendor_iv;
    private ImageView back_iv, edit_iv;
    private TextView vendor_name_tv, vendor_email_tv, first_name_tv, last_name_tv, gender_tv, email_id_tv,
            mobile_no_tv, address_tv, city_tv, national_id_tv, manager_position_tv,
            nationality_tv, language_known_tv, total_experiance_tv, id_header_tv, certificate_header_tv,
            cv_header_tv, dl_header_tv, cr_name_tv, cr_name_ar_tv, owner_name_tv, owner_email_tv, owner_mobile_tv,
            company_website_tv, cr_header_tv, vat_certificate_header_tv, oid_header_tv, documents_header_tv, company_name_tv, head_office_address_tv, head_office_landline_no_tv,
            manager_name_tv, manager_email_id_tv, manager_contact_number_tv, commercial_registration_tv, sup_company_name_tv, sup_full_name_tv,
            sup_mob_tv, sup_email_tv, delete_Account_tv, bank_details_tv;

    /**
     * Layout containers that setThisPage shows or hides as a group, depending on which of the
     * three profile layouts is chosen.
     */
    private LinearLayout individual_view_ll, individual_doc_ll, comp_doc_ll, bank_ll, doc_main_ll, supervisor_view_ll, company_view_ll;

    private RatingBar ratingBar;
    /**
     * Stays null until setThisPage runs; the edit button passes it on as it is, so a tap before
     * the profile reply arrives opens EditProfileActivity with null.
     */
    ProfileModel profileModel = null;

    /**
     * Seven RecyclerViews show document images in horizontal rows; selected_city_rv shows the
     * company's address list.
     */
    RecyclerView certificate_recycler_view, id_recycler_view, selected_city_rv, oid_recycler_view, vat_certificate_recycler_view, dl_recycler_view, cr_recycler_view, cv_recycler_view;
    /**
     * One manager per RecyclerView, because a LinearLayoutManager can be attached to only one
     * RecyclerView at a time; cityLayoutManager uses the default vertical orientation.
     */
    LinearLayoutManager certificateLayoutManager, idLayoutManager, oIdLayoutManager, vatLayoutManager, dlLayoutManager, crLayoutManager, cvLayoutManager, cityLayoutManager;

    /**
     * Individual document lists use IndProfileImageListAdapter; each field is replaced with a new
     * adapter whenever its list is refilled.
     */
    IndProfileImageListAdapter certificateListAdapter, idListAdapter, dlListAdapter, cvListAdapter;
    /**
     * Company document lists (owner ID, VAT, CR) use CompProfileImageListAdapter, rebuilt the same
     * way as the individual adapters.
     */
    CompProfileImageListAdapter ownerIdListAdapter, vatListAdapter, crListAdapter;

    CompSelectedCityListAdapter cityListAdapter;
    /**
     * Company addresses from the profile; its first entry also supplies the head office address
     * and landline text.
     */
    List<RegistrationAddressModel> cityList = new ArrayList<>();
    List<CertificatesModel> crImageList = new ArrayList<>();
    List<CertificatesModel> vatImageList = new ArrayList<>();
    List<CertificatesModel> ownerIdImageList = new ArrayList<>();
    List<CertificatesModel> certificatesImageList = new ArrayList<>();
    List<CertificatesModel> idImageList = new ArrayList<>();
    List<CertificatesModel> cvImageList = new ArrayList<>();
    List<CertificatesModel> dlImageList = new ArrayList<>();

    /**
     * Filled by the first request; setSelectedLanguages changes nothing while it is null.
     */
    LanguageListModel languageListModel = null;
    /**
     * Filled by the second request; setSelectedCity looks city ids up in it and changes nothing
     * while it is null.
     */
    MyCityListModel myCityListModel = null;
    List<LanguageModel> selectedLanguagesList = new ArrayList<>();

    /**
     * Carries no extra, so onCreate sets fromPage to null and back only finishes this screen.
     */
    public static Intent newInstance(Context context) {
        return new Intent(context, ProfileActivity.class);
    }

    /**
     * Puts fromPage in the extras under BUNDLE_FROM_PAGE; with the value "111" the back action
     * closes and restarts MainActivity instead of just finishing.
     */
    public static Intent newInstance(Context context, String fromPage) {
        Intent intent = new Intent(context, ProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_FROM_PAGE, fromPage);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity);
        // The static field is set before any listener is registered, because the click handlers,
        // dialogs and closeThisActivity all use activity rather than this.
        activity = this;
        this.context = this;

        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();

        // setStatusBarColor exists only from API 21; the window must draw system bar backgrounds
        // and must not have a translucent status bar for the color to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }

        // Managers are built before the RecyclerViews are found, and both must exist before
        // initCertificateImageList and initIdImageList attach them further down.
        oIdLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        vatLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        crLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        certificateLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        idLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        cvLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        dlLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        cityLayoutManager = new LinearLayoutManager(context);
        certificate_recycler_view = findViewById(R.id.certificate_recycler_view);
        id_recycler_view = findViewById(R.id.id_recycler_view);
        selected_city_rv = findViewById(R.id.selected_city_rv);
        oid_recycler_view = findViewById(R.id.oid_recycler_view);
        vat_certificate_recycler_view = findViewById(R.id.vat_certificate_recycler_view);
        cr_recycler_view = findViewById(R.id.cr_recycler_view);
        cv_recycler_view = findViewById(R.id.cv_recycler_view);
        dl_recycler_view = findViewById(R.id.dl_recycler_view);

        back_iv = findViewById(R.id.back_iv);
        edit_iv = findViewById(R.id.edit_iv);
        ratingBar = findViewById(R.id.ratingBar);
        vendor_iv = findViewById(R.id.vendor_iv);
        vendor_name_tv = findViewById(R.id.vendor_name_tv);
        vendor_email_tv = findViewById(R.id.vendor_email_tv);
        first_name_tv = findViewById(R.id.first_name_tv);
        last_name_tv = findViewById(R.id.last_name_tv);
        gender_tv = findViewById(R.id.gender_tv);
        email_id_tv = findViewById(R.id.email_id_tv);
        mobile_no_tv = findViewById(R.id.mobile_no_tv);
        address_tv = findViewById(R.id.address_tv);
        city_tv = findViewById(R.id.city_tv);
        national_id_tv = findViewById(R.id.national_id_tv);
        manager_position_tv = findViewById(R.id.manager_position_tv);
        nationality_tv = findViewById(R.id.nationality_tv);
        language_known_tv = findViewById(R.id.language_known_tv);
        total_experiance_tv = findViewById(R.id.total_experiance_tv);
        id_header_tv = findViewById(R.id.id_header_tv);
        certificate_header_tv = findViewById(R.id.certificate_header_tv);
        cv_header_tv = findViewById(R.id.cv_header_tv);
        dl_header_tv = findViewById(R.id.dl_header_tv);
        individual_view_ll = findViewById(R.id.individual_view_ll);
        individual_doc_ll = findViewById(R.id.individual_doc_ll);
        comp_doc_ll = findViewById(R.id.comp_doc_ll);
        bank_ll = findViewById(R.id.bank_ll);
        doc_main_ll = findViewById(R.id.doc_main_ll);
        supervisor_view_ll = findViewById(R.id.supervisor_view_ll);
        company_view_ll = findViewById(R.id.company_view_ll);
        company_name_tv = findViewById(R.id.company_name_tv);
        head_office_address_tv = findViewById(R.id.head_office_address_tv);
        head_office_landline_no_tv = findViewById(R.id.head_office_landline_no_tv);
        manager_name_tv = findViewById(R.id.manager_name_tv);
        manager_email_id_tv = findViewById(R.id.manager_email_id_tv);
        manager_contact_number_tv = findViewById(R.id.manager_contact_number_tv);
        commercial_registration_tv = findViewById(R.id.commercial_registration_tv);
        cr_name_tv = findViewById(R.id.cr_name_tv);
        cr_name_ar_tv = findViewById(R.id.cr_name_ar_tv);
        owner_name_tv = findViewById(R.id.owner_name_tv);
        owner_email_tv = findViewById(R.id.owner_email_tv);
        owner_mobile_tv = findViewById(R.id.owner_mobile_tv);
        company_website_tv = findViewById(R.id.company_website_tv);
        cr_header_tv = findViewById(R.id.cr_header_tv);
        vat_certificate_header_tv = findViewById(R.id.vat_certificate_header_tv);
        oid_header_tv = findViewById(R.id.oid_header_tv);
        documents_header_tv = findViewById(R.id.documents_header_tv);
        sup_company_name_tv = findViewById(R.id.sup_company_name_tv);
        sup_full_name_tv = findViewById(R.id.sup_full_name_tv);
        sup_mob_tv = findViewById(R.id.sup_mob_tv);
        sup_email_tv = findViewById(R.id.sup_email_tv);
        delete_Account_tv = findViewById(R.id.delete_Account_tv);
        bank_details_tv = findViewById(R.id.bank_details_tv);


        // Messages from the request callbacks anchor on the vendor image, which is present in
        // every layout setThisPage can choose.
        mainView = vendor_iv;

        // fromPage is static, so it is set on every onCreate, to null when the extra is absent, or
        // a value left by an earlier profile screen would steer this screen's back action.
        if (getIntent().hasExtra(BUNDLE_FROM_PAGE)) {
            fromPage = getIntent().getStringExtra(BUNDLE_FROM_PAGE);
        } else {
            fromPage = null;
        }

        // Only the certificate and ID RecyclerViews get adapters here; the CR, VAT, owner ID, CV,
        // DL and city views get theirs only when the profile reply contains their lists.
        initCertificateImageList();
        initIdImageList();

        // Starts the chain languages, then cities, then profile; if either lookup request fails or
        // returns another type, the profile is never requested and the screen keeps its layout
        // defaults.
        getSpokenLanguagesList(context);

        // The back icon uses the same route as the system back key, which ends in
        // closeThisActivity.
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        edit_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // is_company "1", in any letter case, opens the company editor; any other value, a
                // null flag or a profile not yet loaded opens the individual editor.
                if (profileModel != null && profileModel.getIs_company() != null && profileModel.getIs_company().equalsIgnoreCase("1")) {
                    Intent intent = CompEditProfileActivity.newInstance(context, profileModel);
                    startActivity(intent);

                } else {
                    Intent intent = EditProfileActivity.newInstance(context, profileModel);
                    startActivity(intent);
                }
            }
        });

        bank_details_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the static activity as the launch context; that is this screen while it is
                // the newest profile screen.
                Intent intent = new Intent(activity, BankDetailsActivity.class);
                startActivity(intent);
            }
        });

        delete_Account_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent until the user confirms in the dialog built by deleteAccount.
                deleteAccount();
            }
        });
    }

    /**
     * Builds the confirm dialog; Yes dismisses it, fetches the Firebase push token and then calls
     * deleteMyAccount from the token callback, while No only dismisses it.
     */
    private void deleteAccount() {
        final AlertDialog alertDialog = new AlertDialog(activity);
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.ic_logo_dark);
        alertDialog.setTitle(activity.getString(R.string.app_name));
        alertDialog.setMessage(activity.getResources().getString(R.string.delete_account));
        alertDialog.setPositiveButton(activity.getString(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

                // A new model per Yes tap; on this path only the push token is filled in, trimmed
                // of surrounding whitespace.
                final UpdateLanguageModel updateLanguageModel = new UpdateLanguageModel();
                if (FirebaseMessaging.getInstance().getToken() != null) {
                    // The token fetch is asynchronous, so the click handler returns at once and
                    // the delete request goes out later from onComplete.
                    FirebaseMessaging.getInstance().getToken()
                            .addOnCompleteListener(new OnCompleteListener<String>() {
                                @Override
                                public void onComplete(Task<String> task) {
                                    // The request waits for the push token; a failed fetch sends
                                    // it without one.
                                    if (task.isSuccessful() && task.getResult() != null)
                                        updateLanguageModel.setPushToken(task.getResult().trim());
                                    deleteMyAccount(activity, updateLanguageModel);
                                }
                            });
                }
            }
        });
        alertDialog.setNegativeButton(activity.getString(R.string.no), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Shows a progress indicator, then sends the delete request with the tag string "Logout_User";
     * every callback hides the progress first, success goes on to validateOutput, and failure or
     * error shows the message as a short toast.
     */
    private void deleteMyAccount(final Context mainContext, UpdateLanguageModel updateLanguageModel) {
        GlobalFunctions.showProgress(activity, getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.deleteAccount(mainContext, updateLanguageModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object responseObject) {
                // The progress is hidden before the reply is examined, so it is gone even when
                // validateOutput ignores the reply.
                globalFunctions.hideProgress();
                Log.d(TAG, "Response : " + responseObject.toString());
                validateOutput(responseObject);
            }

            @Override
            public void OnFailureFromServer(String failureMsg) {
                globalFunctions.hideProgress();
                Toast.makeText(mainContext, failureMsg, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Failure : " + failureMsg);
            }

            @Override
            public void OnError(String errorMsg) {
                globalFunctions.hideProgress();
                Toast.makeText(mainContext, errorMsg, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Error : " + errorMsg);
            }
        }, "Logout_User");
    }

    /**
     * Only a StatusModel reply is acted on; any other type leaves the screen unchanged with no
     * message, after the progress was already hidden.
     */
    private void validateOutput(Object responseObject) {
        if (responseObject instanceof StatusModel) {
            StatusModel statusModel = (StatusModel) responseObject;
            // A true status shows the success dialog that logs out; a false one shows the server's
            // message anchored at mainView and keeps the user on this screen.
            if (statusModel.isStatus()) {
                successDialog(statusModel.getMessage());
            } else {
                GlobalFunctions.displayMessage(activity, mainView, statusModel.getMessage());
            }
        }
    }

    /**
     * Shows the server message with a single OK button; the dialog stays up until OK is pressed,
     * and OK alone leads to logout and restart.
     */
    private void successDialog(String message) {
        final AlertDialog alertDialog = new AlertDialog(activity);
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.ic_logo_dark);
        alertDialog.setTitle(activity.getString(R.string.app_name));
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(activity.getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

                // Closes the other activities and logs out before restarting; restartEntireApp
                // calls closeAllActivities again, and the false argument skips its language
                // switch.
                globalFunctions.closeAllActivities();
                globalFunctions.logoutApplication(activity, false);
                restartEntireApp(activity, false);
            }
        });
        alertDialog.show();
    }

    /**
     * Optionally toggles the app language, closes all activities, starts SplashScreen in a new
     * task and then ends the process, so nothing after this call runs.
     */
    public void restartEntireApp(Context mainContext, boolean isLanguageChanged) {

        // Toggles between the two languages: a stored "en" switches to Arabic and stores "ar"; any
        // other stored value switches to English and stores "en".
        if (isLanguageChanged) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // The fallback is the text "null", which is not "en", so a device with no stored
            // language is switched to English.
            String selectedLanguage = sharedPreferences.getString(GlobalVariables.SHARED_PREFERENCE_SELECTED_LANGUAGE, "null");

            // This starting value is always overwritten by one of the two branches below.
            String mLanguageSelected = "en";

            if (selectedLanguage.equalsIgnoreCase("en")) {
                GlobalFunctions.setLanguage(mainContext, GlobalVariables.LANGUAGE.ARABIC);
                mLanguageSelected = "ar";
            } else {
                GlobalFunctions.setLanguage(mainContext, GlobalVariables.LANGUAGE.ENGLISH);
                mLanguageSelected = "en";
            }

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(GlobalVariables.SHARED_PREFERENCE_SELECTED_LANGUAGE, mLanguageSelected);
            // commit writes the preference synchronously, so the new language is stored before
            // System.exit ends the process further down.
            editor.commit();
        }

        globalFunctions.closeAllActivities();
        Intent i = new Intent(this, SplashScreen.class);
        // NEW_TASK is needed when a start may come from outside a task stack; CLEAR_TOP removes
        // activities above an existing SplashScreen.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        // Ending the process right after requesting the splash screen means static state such as
        // activity and fromPage starts fresh when the app comes back up.
        System.exit(0);
    }

    /**
     * Second step of the chain: a MyCityListModel reply is stored and triggers getProfile; any
     * other reply type ends the chain with no message. No progress is shown during this request.
     */
    private void getCityList(final Context context) {

        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.getCityList(context, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object responseObject) {
                Log.d(TAG, "Response : " + responseObject.toString());
                if (responseObject instanceof MyCityListModel) {
                    myCityListModel = (MyCityListModel) responseObject;
                    // The profile is requested only after the city list is stored, so
                    // setSelectedCity can resolve the profile's city id.
                    getProfile();
                }
            }

            @Override
            public void OnFailureFromServer(String failureMsg) {
                // A failure here stops the chain before the profile is requested, leaving the
                // layout defaults on screen.
                GlobalFunctions.displayMessage(activity, mainView, failureMsg);
                Log.d(TAG, "Failure : " + failureMsg);
            }

            @Override
            public void OnError(String errorMsg) {
                GlobalFunctions.displayMessage(activity, mainView, errorMsg);
                Log.d(TAG, "Error : " + errorMsg);
            }
        }, "GetCityList");
    }

    /**
     * First step of the chain: a LanguageListModel reply is stored and triggers getCityList with
     * the same context; any other type ends the chain silently.
     */
    private void getSpokenLanguagesList(final Context context) {

        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.getSpokenLanguagesList(context, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object responseObject) {
                Log.d(TAG, "Response : " + responseObject.toString());
                if (responseObject instanceof LanguageListModel) {
                    languageListModel = (LanguageListModel) responseObject;
                    // The city request starts only once languages are stored, so by the time
                    // setThisPage runs both lookup lists are held in fields.
                    getCityList(context);
                }
            }

            @Override
            public void OnFailureFromServer(String failureMsg) {
                // As with the city list, a failure here means no city or profile request is made.
                GlobalFunctions.displayMessage(activity, mainView, failureMsg);
                Log.d(TAG, "Failure : " + failureMsg);
            }

            @Override
            public void OnError(String errorMsg) {
                GlobalFunctions.displayMessage(activity, mainView, errorMsg);
                Log.d(TAG, "Error : " + errorMsg);
            }
        }, "GetSpokenLanguagesList");
    }

    /**
     * Third step of the chain: shows a progress indicator, fetches the profile with the tag string
     * "Get Profile" and, for a ProfileModel reply, stores it and draws the page; every callback
     * hides the progress.
     */
    private void getProfile() {
        // A screen left before the language and city replies came asks for no profile: its
        // progress and rendering would act on a finished activity.
        if (isFinishing() || isDestroyed())
            return;
        GlobalFunctions.showProgress(activity, getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.getProfile(context, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object responseObject) {
                Log.d(TAG, "Response : " + responseObject.toString());

                globalFunctions.hideProgress();

                if (responseObject instanceof ProfileModel) {

                    ProfileModel model = (ProfileModel) responseObject;
                    // The reply is stored and then read back in setThisPage through
                    // globalFunctions.getProfile, so the screen shows what that call returns, not
                    // this local model directly.
                    globalFunctions.setProfile(context, model);
                    setThisPage();
                }
            }

            @Override
            public void OnFailureFromServer(String failureMsg) {
                globalFunctions.hideProgress();
                // A failed profile fetch leaves whatever the layout shows by default, with the
                // message anchored at the vendor image.
                globalFunctions.displayMessage(context, mainView, failureMsg);
                Log.d(TAG, "Failure : " + failureMsg);
            }

            @Override
            public void OnError(String errorMsg) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessage(context, mainView, errorMsg);
                Log.d(TAG, "Error : " + errorMsg);
            }
        }, "Get Profile");
    }

    /**
     * Draws the whole page from the stored profile, picking one of three layouts: company when
     * is_company is "1", otherwise supervisor when is_supervisor is "1", otherwise individual.
     */
    private void setThisPage() {
        if (profileModel == null) {
            profileModel = new ProfileModel();
        }

        // If getProfile returns null, the block below is skipped and the screen keeps its layout
        // defaults.
        profileModel = globalFunctions.getProfile(context);

        if (profileModel != null) {
            // The company test runs first, so a profile with both is_company and is_supervisor
            // equal to "1" is drawn as a company.
            if (profileModel != null && profileModel.getIs_company() != null && profileModel.getIs_company().equalsIgnoreCase("1")) {
                // Company layout: company details, the document area with company documents and
                // bank details are shown; the individual and supervisor blocks are hidden. The
                // rating bar keeps its layout visibility.
                company_view_ll.setVisibility(View.VISIBLE);
                doc_main_ll.setVisibility(View.VISIBLE);
                comp_doc_ll.setVisibility(View.VISIBLE);
                bank_ll.setVisibility(View.VISIBLE);
                documents_header_tv.setVisibility(View.VISIBLE);
                individual_view_ll.setVisibility(View.GONE);
                individual_doc_ll.setVisibility(View.GONE);
                supervisor_view_ll.setVisibility(View.GONE);
                edit_iv.setVisibility(View.VISIBLE);

                // Fields that fail these checks keep whatever text the layout already holds.
                if (globalFunctions.isNotNullValue(profileModel.getCompanyName())) {
                    vendor_name_tv.setText(profileModel.getCompanyName());
                    company_name_tv.setText(profileModel.getCompanyName());
                }

                // The manager email is checked with != null alone, unlike the fields around it,
                // and it fills the general email, header email and manager email views.
                if (profileModel.getManagerEmail() != null) {
                    email_id_tv.setText(profileModel.getManagerEmail());
                    vendor_email_tv.setText(profileModel.getManagerEmail());
                    manager_email_id_tv.setText(profileModel.getManagerEmail());
                }

                // The company logo goes into the header image with a progress indicator from
                // SeparateProgress while it loads.
                if (globalFunctions.isNotNullValue(profileModel.getLogo())) {
                    SeparateProgress.loadImage(vendor_iv, profileModel.getLogo(), SeparateProgress.setProgress(activity));
                }

                // setCityList fills the address list and also copies the first address and
                // landline into the head office fields.
                if (profileModel.getAddressListModel() != null) {
                    RegistrationAddressListModel addressListModel = profileModel.getAddressListModel();
                    if (addressListModel != null) {
                        setCityList(addressListModel);
                    }
                }

                if (globalFunctions.isNotNullValue(profileModel.getManagerName())) {
                    manager_name_tv.setText(profileModel.getManagerName());
                }

                if (globalFunctions.isNotNullValue(profileModel.getManagerMobile())) {
                    manager_contact_number_tv.setText(profileModel.getManagerMobile());
                }

                if (globalFunctions.isNotNullValue(profileModel.getManagerPos())) {
                    manager_position_tv.setText(profileModel.getManagerPos());
                }

                if (globalFunctions.isNotNullValue(profileModel.getRegNumber())) {
                    commercial_registration_tv.setText(profileModel.getRegNumber());
                }

                if (globalFunctions.isNotNullValue(profileModel.getCrName())) {
                    cr_name_tv.setText(profileModel.getCrName());
                }

                if (globalFunctions.isNotNullValue(profileModel.getArCrName())) {
                    cr_name_ar_tv.setText(profileModel.getArCrName());
                }

                if (globalFunctions.isNotNullValue(profileModel.getOwnerName())) {
                    owner_name_tv.setText(profileModel.getOwnerName());
                }

                if (globalFunctions.isNotNullValue(profileModel.getOwnerEmail())) {
                    owner_email_tv.setText(profileModel.getOwnerEmail());
                }

                if (globalFunctions.isNotNullValue(profileModel.getOwnerMobile())) {
                    owner_mobile_tv.setText(profileModel.getOwnerMobile());
                }

                if (globalFunctions.isNotNullValue(profileModel.getWebsite())) {
                    company_website_tv.setText(profileModel.getWebsite());
                }

                // Document status mapping used here and for every other document header: "0" gives
                // the not-verified title, "2" the blocked title, and any other value or null the
                // plain title; for example "1" shows the plain CR title.
                if (profileModel.getCrImgStatus() != null) {
                    if (profileModel.getCrImgStatus().equalsIgnoreCase("0")) {
                        cr_header_tv.setText(activity.getString(R.string.cr_not_verified));
                    } else if (profileModel.getCrImgStatus().equalsIgnoreCase("2")) {
                        cr_header_tv.setText(activity.getString(R.string.cr_blocked));
                    } else {
                        cr_header_tv.setText(activity.getString(R.string.cr));
                    }
                } else {
                    cr_header_tv.setText(activity.getString(R.string.cr));
                }

                // VAT header follows the same "0", "2" or plain mapping as the CR header.
                if (profileModel.getVatImgStatus() != null) {
                    if (profileModel.getVatImgStatus().equalsIgnoreCase("0")) {
                        vat_certificate_header_tv.setText(activity.getString(R.string.vat_not_verified));
                    } else if (profileModel.getVatImgStatus().equalsIgnoreCase("2")) {
                        vat_certificate_header_tv.setText(activity.getString(R.string.vat_blocked));
                    } else {
                        vat_certificate_header_tv.setText(activity.getString(R.string.vat_certificate));
                    }
                } else {
                    vat_certificate_header_tv.setText(activity.getString(R.string.vat_certificate));
                }

                // Owner ID header follows the same status mapping.
                if (profileModel.getOwnerIdImgStatus() != null) {
                    if (profileModel.getOwnerIdImgStatus().equalsIgnoreCase("0")) {
                        oid_header_tv.setText(activity.getString(R.string.oid_not_verified));
                    } else if (profileModel.getOwnerIdImgStatus().equalsIgnoreCase("2")) {
                        oid_header_tv.setText(activity.getString(R.string.oid_blocked));
                    } else {
                        oid_header_tv.setText(activity.getString(R.string.owner_id));
                    }
                } else {
                    oid_header_tv.setText(activity.getString(R.string.owner_id));
                }

                // Each document list present in the profile refills its backing list and gets a
                // new adapter; a missing list leaves that RecyclerView without an adapter.
                if (profileModel.getCrList() != null) {
                    CertificatesListModel certificatesListModel = profileModel.getCrList();
                    if (certificatesListModel != null)
                        setCRImageList(certificatesListModel);
                }

                if (profileModel.getVatList() != null) {
                    CertificatesListModel certificatesListModel = profileModel.getVatList();
                    if (certificatesListModel != null)
                        setVATCertImageList(certificatesListModel);
                }

                if (profileModel.getOwnerIdList() != null) {
                    CertificatesListModel certificatesListModel = profileModel.getOwnerIdList();
                    if (certificatesListModel != null)
                        setOwnerIdImageList(certificatesListModel);
                }

            } else {
                // Supervisor layout: only the supervisor block stays visible, and the rating, bank
                // and document areas are hidden; the edit icon becomes INVISIBLE, so it keeps its
                // space in the toolbar but cannot be tapped.
                if (profileModel.getIs_supervisor() != null && profileModel.getIs_supervisor().equalsIgnoreCase("1")) {
                    supervisor_view_ll.setVisibility(View.VISIBLE);
                    company_view_ll.setVisibility(View.GONE);
                    individual_view_ll.setVisibility(View.GONE);
                    individual_doc_ll.setVisibility(View.GONE);
                    ratingBar.setVisibility(View.GONE);
                    bank_ll.setVisibility(View.GONE);
                    doc_main_ll.setVisibility(View.GONE);
                    documents_header_tv.setVisibility(View.GONE);
                    edit_iv.setVisibility(View.INVISIBLE);

                    // The supervisor sees the company name in both the header and the supervisor
                    // block.
                    if (globalFunctions.isNotNullValue(profileModel.getCompanyName())) {
                        vendor_name_tv.setText(profileModel.getCompanyName());
                        sup_company_name_tv.setText(profileModel.getCompanyName());
                    }

                    if (globalFunctions.isNotNullValue(profileModel.getFullName())) {
                        sup_full_name_tv.setText(profileModel.getFullName());
                    }

                    // The email fills both the supervisor block and the header; the header name
                    // comes from the company name above, not from the supervisor's full name.
                    if (globalFunctions.isNotNullValue(profileModel.getEmailId())) {
                        sup_email_tv.setText(profileModel.getEmailId());
                        vendor_email_tv.setText(profileModel.getEmailId());
                    }

                    if (globalFunctions.isNotNullValue(profileModel.getLogo())) {
                        SeparateProgress.loadImage(vendor_iv, profileModel.getLogo(), SeparateProgress.setProgress(activity));
                    }

                    // The country code is prefixed with no separator, so code "+10" and number
                    // "123" display as "+10123"; without a code only the number is shown.
                    if (globalFunctions.isNotNullValue(profileModel.getMobileNumber())) {
                        if (globalFunctions.isNotNullValue(profileModel.getCountryCode())) {
                            sup_mob_tv.setText(profileModel.getCountryCode() + profileModel.getMobileNumber());
                        } else {
                            sup_mob_tv.setText(profileModel.getMobileNumber());
                        }

                    }
                } else {
                    // Individual layout: personal details and individual documents are shown,
                    // while company details, company documents and the supervisor block are
                    // hidden.
                    individual_view_ll.setVisibility(View.VISIBLE);
                    company_view_ll.setVisibility(View.GONE);
                    supervisor_view_ll.setVisibility(View.GONE);
                    individual_doc_ll.setVisibility(View.VISIBLE);
                    doc_main_ll.setVisibility(View.VISIBLE);
                    documents_header_tv.setVisibility(View.VISIBLE);
                    comp_doc_ll.setVisibility(View.GONE);
                    edit_iv.setVisibility(View.VISIBLE);

                    // Individuals show their profile image through loadProfileImage instead of the
                    // company logo.
                    if (globalFunctions.isNotNullValue(profileModel.getProfileImage())) {
                        SeparateProgress.loadProfileImage(vendor_iv, profileModel.getProfileImage(), SeparateProgress.setProgress(activity));
                    }

                    // Same status mapping as the company document headers: "0" not verified, "2"
                    // blocked, anything else or null the plain title.
                    if (profileModel.getIdImageStatus() != null) {
                        if (profileModel.getIdImageStatus().equalsIgnoreCase("0")) {
                            id_header_tv.setText(activity.getString(R.string.verification_documents_not_verified));
                        } else if (profileModel.getIdImageStatus().equalsIgnoreCase("2")) {
                            id_header_tv.setText(activity.getString(R.string.verification_documents_blocked));
                        } else {
                            id_header_tv.setText(activity.getString(R.string.verification_documents));
                        }
                    } else {
                        id_header_tv.setText(activity.getString(R.string.verification_documents));
                    }

                    if (profileModel.getCertificateImgStatus() != null) {
                        if (profileModel.getCertificateImgStatus().equalsIgnoreCase("0")) {
                            certificate_header_tv.setText(activity.getString(R.string.certificates_not_verified));
                        } else if (profileModel.getCertificateImgStatus().equalsIgnoreCase("2")) {
                            certificate_header_tv.setText(activity.getString(R.string.certificates_blocked));
                        } else {
                            certificate_header_tv.setText(activity.getString(R.string.certificates));
                        }
                    } else {
                        certificate_header_tv.setText(activity.getString(R.string.certificates));
                    }

                    if (profileModel.getCvImgStatus() != null) {
                        if (profileModel.getCvImgStatus().equalsIgnoreCase("0")) {
                            cv_header_tv.setText(activity.getString(R.string.cv_not_verified));
                        } else if (profileModel.getCvImgStatus().equalsIgnoreCase("2")) {
                            cv_header_tv.setText(activity.getString(R.string.cv_blocked));
                        } else {
                            cv_header_tv.setText(activity.getString(R.string.cv));
                        }
                    } else {
                        cv_header_tv.setText(activity.getString(R.string.cv));
                    }

                    if (profileModel.getDlImgStatus() != null) {
                        if (profileModel.getDlImgStatus().equalsIgnoreCase("0")) {
                            dl_header_tv.setText(activity.getString(R.string.dl_not_verified));
                        } else if (profileModel.getDlImgStatus().equalsIgnoreCase("2")) {
                            dl_header_tv.setText(activity.getString(R.string.dl_blocked));
                        } else {
                            dl_header_tv.setText(activity.getString(R.string.dl));
                        }
                    } else {
                        dl_header_tv.setText(activity.getString(R.string.dl));
                    }

                    // The header name is set only when both parts exist, joined by one space; with
                    // either missing the header keeps its layout text.
                    if (profileModel.getFirstName() != null && profileModel.getLastName() != null) {
                        vendor_name_tv.setText(profileModel.getFirstName() + " " + profileModel.getLastName());
                    }

                    if (profileModel.getEmailId() != null) {
                        email_id_tv.setText(profileModel.getEmailId());
                        vendor_email_tv.setText(profileModel.getEmailId());
                    }

                    // The rating string is parsed to a float, so "4.5" shows four and a half
                    // stars; a null rating hides the bar.
                    if (profileModel.getRating() != null) {
                        float rating = Float.parseFloat(profileModel.getRating());
                        ratingBar.setVisibility(View.VISIBLE);
                        ratingBar.setRating(rating);
                    } else {
                        ratingBar.setVisibility(View.GONE);
                    }

                    if (profileModel.getFirstName() != null) {
                        first_name_tv.setText(profileModel.getFirstName());
                    }

                    if (profileModel.getLastName() != null) {
                        last_name_tv.setText(profileModel.getLastName());
                    }

                    // Gender "1" shows male and "2" female; any other value leaves the view's text
                    // unchanged.
                    if (profileModel.getGender() != null) {
                        if (profileModel.getGender().equalsIgnoreCase("1")) {
                            gender_tv.setText(getString(R.string.male));
                        } else if (profileModel.getGender().equalsIgnoreCase("2")) {
                            gender_tv.setText(getString(R.string.female));
                        }
                    }

                    // The mobile number is shown only when both parts exist, joined with no
                    // separator as in the supervisor branch.
                    if (profileModel.getCountryCode() != null && profileModel.getMobileNumber() != null) {
                        mobile_no_tv.setText(profileModel.getCountryCode() + profileModel.getMobileNumber());
                    }

                    if (profileModel.getAddress() != null) {
                        address_tv.setText(profileModel.getAddress());
                    }

                    // The city id is resolved against the city list stored by the second request.
                    if (profileModel.getCityId() != null) {
                        setSelectedCity(profileModel.getCityId());
                    }

                    if (profileModel.getIdNumber() != null) {
                        national_id_tv.setText(profileModel.getIdNumber());
                    }

                    if (profileModel.getNationality() != null) {
                        nationality_tv.setText(profileModel.getNationality());
                    }

                    // The language ids are resolved against the list stored by the first request.
                    if (profileModel.getSpokenLanguages() != null) {
                        setSelectedLanguages(profileModel.getSpokenLanguages());
                    }

                    // Missing parts become empty strings, so experience "3" with no months shows
                    // 3, the years word, an empty month and the months word, separated by single
                    // spaces.
                    String experience = "";
                    String month = "";

                    if (profileModel.getExperience() != null) {
                        experience = profileModel.getExperience();
                    }

                    if (profileModel.getExperienceM() != null) {
                        month = profileModel.getExperienceM();
                    }

                    total_experiance_tv.setText(experience + " " + getString(R.string.years) + " " + month + " " + getString(R.string.months));


                    // Individual document lists refill their backing lists and rebuild adapters;
                    // the ID and certificate lists replace the adapters made in onCreate.
                    if (profileModel.getIdImageList() != null) {
                        CertificatesListModel certificatesListModel = profileModel.getIdImageList();
                        if (certificatesListModel != null)
                            setIdImageList(certificatesListModel);
                    }

                    if (profileModel.getCertificatesList() != null) {
                        CertificatesListModel certificatesListModel = profileModel.getCertificatesList();
                        if (certificatesListModel != null)
                            setCertificateImageList(certificatesListModel);
                    }

                    if (profileModel.getCvList() != null) {
                        CertificatesListModel certificatesListModel = profileModel.getCvList();
                        if (certificatesListModel != null)
                            setCvImageList(certificatesListModel);
                    }

                    if (profileModel.getDlList() != null) {
                        CertificatesListModel certificatesListModel = profileModel.getDlList();
                        if (certificatesListModel != null)
                            setDLImageList(certificatesListModel);
                    }
                }
            }
        }
    }

    /**
     * Scans the whole city list, comparing ids without regard to case; the loop does not stop at a
     * match, so with duplicate ids the last one wins, and with no match city_tv and the model keep
     * their values.
     */
    private void setSelectedCity(String selectedCityId) {
        if (selectedCityId != null) {
            if (myCityListModel != null) {
                int cityListSize = myCityListModel.getCityList().size();
                for (int i = 0; i < cityListSize; i++) {
                    if (selectedCityId.equalsIgnoreCase(myCityListModel.getCityList().get(i).getId())) {
                        String cityName = myCityListModel.getCityList().get(i).getTitle();
                        city_tv.setText(cityName);
                        // The name is also stored on profileModel, the object the edit button
                        // passes to the edit screens.
                        profileModel.setCityName(cityName);
                    }
                }
            }
        }
    }

    /**
     * Turns the profile's language ids into a joined string of titles; the outer loop runs over
     * the catalogue, so titles follow catalogue order, not profile order. With catalogue 1 then 2
     * and profile ids 2 then 1 the titles come out as 1's, then 2's.
     */
    private void setSelectedLanguages(String spoken_languages) {
        if (spoken_languages != null) {

            List<LanguageModel> languageModelList = new ArrayList<>();
            ArrayList<String> strings = new ArrayList<>();


            // Each catalogue id is compared as an int, so a catalogue entry whose id is not a
            // number stops this method with a NumberFormatException.
            ArrayList<Integer> myIds = GlobalFunctions.getIntegerListFromString(spoken_languages);

            if (languageListModel != null) {
                int languageListSize = languageListModel.getLanguageList().size();
                for (int i = 0; i < languageListSize; i++) {

                    int myIdSize = myIds.size();
                    if (myIdSize > 0) {
                        // A profile id listed twice adds its title twice, since every catalogue
                        // entry is compared with every profile id.
                        for (int k = 0; k < myIdSize; k++) {

                            int languageId = myIds.get(k);

                            if (languageId == Integer.parseInt(languageListModel.getLanguageList().get(i).getId())) {
                                strings.add(languageListModel.getLanguageList().get(i).getTitle());
                            }
                        }
                    }
                }

                // The same joined string goes to the view and to profileModel, so the edit screen
                // receives the names shown here.
                language_known_tv.setText(GlobalFunctions.getStringFromList(strings));
                profileModel.setSpokenLanguageNames(GlobalFunctions.getStringFromList(strings));
            }
        }
    }

    /**
     * Every init method follows this pattern: build a new adapter over the field list, attach the
     * matching layout manager and adapter, then notify; the set methods call them again after
     * refilling, so each refill installs a fresh adapter.
     */
    private void initCertificateImageList() {
        certificateListAdapter = new IndProfileImageListAdapter(activity, certificatesImageList);
        certificate_recycler_view.setLayoutManager(certificateLayoutManager);
        certificate_recycler_view.setAdapter(certificateListAdapter);

        synchronized (certificateListAdapter) {
            certificateListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * First called from setCRImageList, so the CR RecyclerView has no adapter until the profile
     * contains a CR list.
     */
    private void initCRImageList() {
        crListAdapter = new CompProfileImageListAdapter(activity, crImageList);
        cr_recycler_view.setLayoutManager(crLayoutManager);
        cr_recycler_view.setAdapter(crListAdapter);

        synchronized (crListAdapter) {
            crListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * First called from setVATCertImageList when the profile contains a VAT list.
     */
    private void initVATImageList() {
        vatListAdapter = new CompProfileImageListAdapter(activity, vatImageList);
        vat_certificate_recycler_view.setLayoutManager(vatLayoutManager);
        vat_certificate_recycler_view.setAdapter(vatListAdapter);

        synchronized (vatListAdapter) {
            vatListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * First called from setOwnerIdImageList when the profile contains an owner ID list.
     */
    private void initOwnerIdImageList() {
        ownerIdListAdapter = new CompProfileImageListAdapter(activity, ownerIdImageList);
        oid_recycler_view.setLayoutManager(oIdLayoutManager);
        oid_recycler_view.setAdapter(ownerIdListAdapter);

        synchronized (ownerIdListAdapter) {
            ownerIdListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called from onCreate with an empty list, then again from setIdImageList once the profile's
     * ID images arrive.
     */
    private void initIdImageList() {
        idListAdapter = new IndProfileImageListAdapter(activity, idImageList);
        id_recycler_view.setLayoutManager(idLayoutManager);
        id_recycler_view.setAdapter(idListAdapter);

        synchronized (idListAdapter) {
            idListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * First called from setCvImageList when the profile contains a CV list.
     */
    private void initCVImageList() {
        cvListAdapter = new IndProfileImageListAdapter(activity, cvImageList);
        cv_recycler_view.setLayoutManager(cvLayoutManager);
        cv_recycler_view.setAdapter(cvListAdapter);

        synchronized (cvListAdapter) {
            cvListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * First called from setDLImageList when the profile contains a driving licence list.
     */
    private void initDLImageList() {
        dlListAdapter = new IndProfileImageListAdapter(activity, dlImageList);
        dl_recycler_view.setLayoutManager(dlLayoutManager);
        dl_recycler_view.setAdapter(dlListAdapter);

        synchronized (dlListAdapter) {
            dlListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the vertical city manager and CompSelectedCityListAdapter over cityList; first called
     * from setCityList.
     */
    private void initCityList() {
        cityListAdapter = new CompSelectedCityListAdapter(activity, cityList);
        selected_city_rv.setLayoutManager(cityLayoutManager);
        selected_city_rv.setAdapter(cityListAdapter);

        synchronized (cityListAdapter) {
            cityListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clearing before addAll makes each call replace the ID images rather than append to those
     * already shown.
     */
    private void setIdImageList(CertificatesListModel certificatesListModel) {
        if (certificatesListModel != null) {
            idImageList.clear();
            idImageList.addAll(certificatesListModel.getCertificateList());
            initIdImageList();
        }
    }

    /**
     * Replaces the CR images in place and rebuilds the CR adapter over them.
     */
    private void setCRImageList(CertificatesListModel certificatesListModel) {
        if (certificatesListModel != null) {
            crImageList.clear();
            crImageList.addAll(certificatesListModel.getCertificateList());
            initCRImageList();
        }
    }

    /**
     * Replaces the VAT images in place and rebuilds the VAT adapter over them.
     */
    private void setVATCertImageList(CertificatesListModel certificatesListModel) {
        if (certificatesListModel != null) {
            vatImageList.clear();
            vatImageList.addAll(certificatesListModel.getCertificateList());
            initVATImageList();
        }
    }

    /**
     * Replaces the owner ID images in place and rebuilds the owner ID adapter over them.
     */
    private void setOwnerIdImageList(CertificatesListModel certificatesListModel) {
        if (certificatesListModel != null) {
            ownerIdImageList.clear();
            ownerIdImageList.addAll(certificatesListModel.getCertificateList());
            initOwnerIdImageList();
        }
    }

    /**
     * Replaces the certificate images and swaps in a new adapter in place of the one made in
     * onCreate.
     */
    private void setCertificateImageList(CertificatesListModel certificatesListModel) {
        if (certificatesListModel != null) {
            certificatesImageList.clear();
            certificatesImageList.addAll(certificatesListModel.getCertificateList());
            initCertificateImageList();
        }
    }

    /**
     * Replaces the CV images in place and rebuilds the CV adapter over them.
     */
    private void setCvImageList(CertificatesListModel certificatesListModel) {
        if (certificatesListModel != null) {
            cvImageList.clear();
            cvImageList.addAll(certificatesListModel.getCertificateList());
            initCVImageList();
        }
    }

    /**
     * Replaces the driving licence images in place and rebuilds the DL adapter over them.
     */
    private void setDLImageList(CertificatesListModel certificatesListModel) {
        if (certificatesListModel != null) {
            dlImageList.clear();
            dlImageList.addAll(certificatesListModel.getCertificateList());
            initDLImageList();
        }
    }

    /**
     * Replaces the address list and rebuilds its adapter; the head office fields come from the
     * first address only, and an empty list leaves them unchanged.
     */
    private void setCityList(RegistrationAddressListModel addressListModel) {
        if (addressListModel != null) {
            cityList.clear();
            cityList.addAll(addressListModel.getAddressList());
            initCityList();
            if (cityList.size() > 0) {
                head_office_address_tv.setText(cityList.get(0).getAddress());
                head_office_landline_no_tv.setText(cityList.get(0).getLandline());
            }
        }
    }

    /**
     * Only calls super, so coming back from the edit or bank screens does not reload the profile;
     * the page keeps the data loaded by the chain started in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    //When back button pressed
    @Override
    public void onBackPressed() {
        closeThisActivity();
    }

    /**
     * This is static and works through the static activity field, so it acts on the most recently
     * created ProfileActivity. Only fromPage "111" closes MainActivity and starts a new one before
     * finishing this activity. Any other value, or null, just finishes it.
     */
    public static void closeThisActivity() {

        if (fromPage != null) {

            if (fromPage.equalsIgnoreCase("111")) {
                MainActivity.closeThisActivity();
                // The new MainActivity is started with the static activity as context, after
                // MainActivity's own static close has run.
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else {

                if (activity != null) {
                    activity.finish();
                }
            }
        } else {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the static reference means closeThisActivity's finish branches do nothing once
        // this screen is destroyed, and the destroyed activity is not held by the class. A newer
        // profile screen keeps its own reference.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
