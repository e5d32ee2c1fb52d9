/*
 * The form is filled from the profile in the intent, or else the stored one, or else an empty
 * model. Spoken languages and then cities load in sequence under one progress dialog:
 * getSpokenLanguagesList shows it, and getCityList, which starts only after the languages arrive,
 * hides it. Each list is drawn with the profile's current choices selected. Saving runs
 * validateInput, which builds a new ProfileModel from the fields and sends it through
 * updateProfile. A profile reply is stored, and once the dialog is confirmed the profile screen is
 * closed and reopened and this screen finishes.
 */
package sa.dallevex.vendor.flows.profile.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.flows.home.activities.MainActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.LanguageListModel;
import sa.dallevex.vendor.services.model.LanguageModel;
import sa.dallevex.vendor.services.model.MyCityListModel;
import sa.dallevex.vendor.services.model.MyCityModel;
import sa.dallevex.vendor.services.model.ProfileModel;
import sa.dallevex.vendor.services.model.StatusModel;
import sa.dallevex.vendor.view.AlertDialog;

/**
 * An individual vendor edits the profile: names, email, gender, address, city, nationality, ID
 * number, spoken languages and experience. Blocked documents are uploaded again from here through
 * IndividualReUploadDocActivity. The city and language choices come from the server's lists.
 */
public class EditProfileActivity extends AppCompatActivity {

    public static final String TAG = "EditProfileActivity";
    /**
     * newInstance puts the profile under this key and onCreate reads it back.
     */
    public static final String BUNDLE_PROFILE_MODEL = "BundleProfileModel";
    /**
     * Static so that closeThisActivity can reach the running screen. The most recently created
     * instance replaces any earlier one here.
     */
    private static Activity activity;
    Context context;
    View mainView;
    /**
     * The fallbacks in onCreate ensure this is never null afterwards, which setEnteredData,
     * setLanguages and setCities rely on.
     */
    ProfileModel profileModel = null;
    /**
     * Positions here match the spinner's positions, because setCities builds the titles from this
     * list in the same order. validateInput maps the selected position back through it.
     */
    List<MyCityModel> cityList = new ArrayList<>();
    /**
     * The boxes are kept in the order they were added. Each box's tag is its language id string.
     */
    List<CheckBox> languageCheckBoxes = new ArrayList<>();
    private ImageView back_iv;
    private EditText first_name_etv, last_name_etv, email_etv, address_etv, nationality_etv, national_id_etv,
            experience_years_etv, experience_months_etv;
    private RadioButton male_rb, female_rb;
    private Spinner city_spinner;
    private LinearLayout languages_ll;
    private TextView upload_documents_tv;
    private CardView continue_cardview;

    public static Intent newInstance(Context context, ProfileModel profileModel) {
        Intent intent = new Intent(context, EditProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_PROFILE_MODEL, profileModel);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_activity);
        context = this;
        activity = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }

        if (getIntent().hasExtra(BUNDLE_PROFILE_MODEL))
            profileModel = (ProfileModel) getIntent().getSerializableExtra(BUNDLE_PROFILE_MODEL);
        // opened before the profile screen had its profile: the stored one
        if (profileModel == null)
            profileModel = GlobalFunctions.getProfile(context);
        // The last fallback gives every later getter an object to call, and the fields then show
        // empty.
        if (profileModel == null)
            profileModel = new ProfileModel();

        back_iv = findViewById(R.id.back_iv);
        first_name_etv = findViewById(R.id.first_name_etv);
        last_name_etv = findViewById(R.id.last_name_etv);
        email_etv = findViewById(R.id.email_etv);
        male_rb = findViewById(R.id.male_rb);
        female_rb = findViewById(R.id.female_rb);
        address_etv = findViewById(R.id.address_etv);
        city_spinner = findViewById(R.id.city_spinner);
        nationality_etv = findViewById(R.id.nationality_etv);
        national_id_etv = findViewById(R.id.national_id_etv);
        languages_ll = findViewById(R.id.languages_ll);
        experience_years_etv = findViewById(R.id.experience_years_etv);
        experience_months_etv = findViewById(R.id.experience_months_etv);
        upload_documents_tv = findViewById(R.id.upload_documents_tv);
        continue_cardview = findViewById(R.id.continue_cardview);
        mainView = continue_cardview;

        // The text fields are filled at once. The language boxes and the city selection follow
        // when their replies arrive.
        setEnteredData();
        getSpokenLanguagesList();

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        upload_documents_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EditProfileActivity.this, IndividualReUploadDocActivity.class));
            }
        });

        continue_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateInput();
            }
        });
    }

    private void setEnteredData() {
        first_name_etv.setText(profileModel.getFirstName());
        last_name_etv.setText(profileModel.getLastName());
        email_etv.setText(profileModel.getEmailId());
        // Gender "1" ticks male and "2" ticks female. Any other value, null included, leaves both
        // unticked.
        male_rb.setChecked("1".equals(profileModel.getGender()));
        female_rb.setChecked("2".equals(profileModel.getGender()));
        address_etv.setText(profileModel.getAddress());
        nationality_etv.setText(profileModel.getNationality());
        national_id_etv.setText(profileModel.getIdNumber());
        experience_years_etv.setText(profileModel.getExperience());
        experience_months_etv.setText(profileModel.getExperienceM());
        // as on the company's edit screen, the link shows only while a document is blocked ("2")
        boolean blocked = false;
        // A null status never matches, because "2".equals(null) is false.
        for (String status : new String[]{profileModel.getIdImageStatus(), profileModel.getCertificateImgStatus(),
                profileModel.getCvImgStatus(), profileModel.getDlImgStatus()}) {
            if ("2".equals(status))
                blocked = true;
        }
        upload_documents_tv.setVisibility(blocked ? View.VISIBLE : View.GONE);
    }

    /**
     * Languages first, then cities, as the profile screen loads them.
     */
    private void getSpokenLanguagesList() {
        // This dialog stays up through the city request and is hidden in getCityList's callbacks.
        // It is hidden here only on failure, error or an unexpected reply.
        GlobalFunctions.showProgress(activity, getString(R.string.loading));
        new ServicesMethodsManager().getSpokenLanguagesList(context, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object responseObject) {
                Log.d(TAG, "Response : " + responseObject.toString());
                if (responseObject instanceof LanguageListModel) {
                    setLanguages((LanguageListModel) responseObject);
                    // Cities are requested only after languages succeed. If languages fail, the
                    // spinner stays empty and validateInput then asks for a city.
                    getCityList();
                } else {
                    GlobalFunctions.hideProgress();
                }
            }

            @Override
            public void OnFailureFromServer(String failureMsg) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessage(activity, mainView, failureMsg);
                Log.d(TAG, "Failure : " + failureMsg);
            }

            @Override
            public void OnError(String errorMsg) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessage(activity, mainView, errorMsg);
                Log.d(TAG, "Error : " + errorMsg);
            }
        }, "GetSpokenLanguagesList");
    }

    /**
     * No progress is shown here, because the dialog from getSpokenLanguagesList is still up.
     */
    private void getCityList() {
        new ServicesMethodsManager().getCityList(context, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object responseObject) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Response : " + responseObject.toString());
                if (responseObject instanceof MyCityListModel)
                    setCities((MyCityListModel) responseObject);
            }

            @Override
            public void OnFailureFromServer(String failureMsg) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessage(activity, mainView, failureMsg);
                Log.d(TAG, "Failure : " + failureMsg);
            }

            @Override
            public void OnError(String errorMsg) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessage(activity, mainView, errorMsg);
                Log.d(TAG, "Error : " + errorMsg);
            }
        }, "GetCityList");
    }

    /**
     * One box per language, ticked for the languages the profile lists.
     */
    private void setLanguages(LanguageListModel languageListModel) {
        // A null language string becomes "" before it is converted. The ids are then compared as
        // integers, so a language with id "3" is ticked whenever the parsed list holds 3.
        List<Integer> spokenIds = GlobalFunctions.getIntegerListFromString(profileModel.getSpokenLanguages() != null ? profileModel.getSpokenLanguages() : "");
        // Both the views and the list are cleared, so a second call does not leave duplicate
        // boxes.
        languages_ll.removeAllViews();
        languageCheckBoxes.clear();
        for (LanguageModel language : languageListModel.getLanguageList()) {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setText(language.getTitle());
            checkBox.setTag(language.getId());
            // Language ids must be numeric strings, as Integer.parseInt throws
            // NumberFormatException otherwise.
            checkBox.setChecked(spokenIds.contains(Integer.parseInt(language.getId())));
            languages_ll.addView(checkBox);
            languageCheckBoxes.add(checkBox);
        }
    }

    private void setCities(MyCityListModel myCityListModel) {
        cityList.clear();
        cityList.addAll(myCityListModel.getCityList());
        List<String> titles = new ArrayList<>();
        for (MyCityModel city : cityList)
            titles.add(city.getTitle());
        city_spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, titles));
        // The loop does not stop at a match, so if two cities share the profile's id the later one
        // is selected. With no match, the spinner keeps its first item.
        for (int i = 0; i < cityList.size(); i++) {
            if (cityList.get(i).getId() != null && cityList.get(i).getId().equals(profileModel.getCityId()))
                city_spinner.setSelection(i);
        }
    }

    private void validateInput() {
        String firstName = first_name_etv.getText().toString().trim();
        String lastName = last_name_etv.getText().toString().trim();
        String email = email_etv.getText().toString().trim();
        String address = address_etv.getText().toString().trim();
        // The position is -1 when the spinner has no items, for example when the city request
        // failed.
        int cityPosition = city_spinner.getSelectedItemPosition();
        // Only these four fields are mandatory. Nationality, ID number and experience may be sent
        // empty.
        if (firstName.isEmpty() || lastName.isEmpty() || email.isEmpty() || address.isEmpty()) {
            GlobalFunctions.displayMessage(activity, mainView, getString(R.string.pleaseFillMandatoryDetails));
        } else if (!GlobalFunctions.isEmailValid(email)) {
            GlobalFunctions.displayMessage(activity, mainView, getString(R.string.emailNotValid));
        } else if (cityPosition < 0 || cityPosition >= cityList.size()) {
            GlobalFunctions.displayMessage(activity, mainView, getString(R.string.please_select_your_city));
        } else {
            List<String> languageIds = new ArrayList<>();
            for (CheckBox checkBox : languageCheckBoxes) {
                if (checkBox.isChecked())
                    languageIds.add((String) checkBox.getTag());
            }
            ProfileModel updateProfileModel = new ProfileModel();
            updateProfileModel.setFirstName(firstName);
            updateProfileModel.setLastName(lastName);
            updateProfileModel.setEmailId(email);
            // With neither box ticked, gender is sent as null.
            updateProfileModel.setGender(male_rb.isChecked() ? "1" : female_rb.isChecked() ? "2" : null);
            updateProfileModel.setAddress(address);
            updateProfileModel.setCityId(cityList.get(cityPosition).getId());
            updateProfileModel.setNationality(nationality_etv.getText().toString().trim());
            updateProfileModel.setIdNumber(national_id_etv.getText().toString().trim());
            // With no box ticked, join of the empty list sends "".
            updateProfileModel.setSpokenLanguages(TextUtils.join(",", languageIds));
            updateProfileModel.setExperience(experience_years_etv.getText().toString().trim());
            updateProfileModel.setExperienceM(experience_months_etv.getText().toString().trim());
            updateProfile(updateProfileModel);
        }
    }

    private void updateProfile(ProfileModel updateProfileModel) {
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
        // A StatusModel is a rejection with a message. Any other reply is cast to ProfileModel and
        // taken as the updated profile.
        if (response instanceof StatusModel) {
            GlobalFunctions.displayMessage(activity, mainView, ((StatusModel) response).getMessage());
        } else {
            // The profile is stored before the dialog appears. The dialog cannot be cancelled, so
            // OK is the only way forward.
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
                    // as the company's edit screen does: a new profile screen shows the saved profile
                    MainActivity.setProfileImage();
                    // The old profile screen closes first, then a new one starts, then this screen
                    // finishes.
                    ProfileActivity.closeThisActivity();
                    startActivity(new Intent(EditProfileActivity.this, ProfileActivity.class));
                    closeThisActivity();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Does nothing when no instance is registered.
     */
    public static void closeThisActivity() {
        if (activity != null)
            activity.finish();
    }

    @Override
    protected void onDestroy() {
        // The identity check stops an older instance's destroy from clearing a newer instance's
        // registration.
        if (activity == this)
            activity = null;
        super.onDestroy();
    }
}
