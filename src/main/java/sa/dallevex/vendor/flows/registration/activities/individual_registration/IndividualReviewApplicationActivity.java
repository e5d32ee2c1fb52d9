/*
 * Shows the collected registration for a last check and submits it. onCreate reads the model and
 * the five Uri lists from the intent by LIST_KEYS, then fills in the names, mobile number, photo
 * and the selected categories. Submit checks the names, resets uploadedLists and calls
 * uploadImage(0). Uploads go stage by stage: all of a stage's files start at once, and OnSuccess
 * moves to the next stage when that stage's count is reached. After the last stage, registerUser
 * sends the model; on success it opens the success screen and finishes this one.
 */
package sa.dallevex.vendor.flows.registration.activities.individual_registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.SelectedServicesListAdapter;
import sa.dallevex.vendor.flows.registration.activities.RegistrationSuccessActivity;
import sa.dallevex.vendor.flows.registration.activities.SelectServicesActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.CategoryModel;
import sa.dallevex.vendor.services.model.CertificatesListModel;
import sa.dallevex.vendor.services.model.CertificatesModel;
import sa.dallevex.vendor.services.model.IndividualRegisterModel;
import sa.dallevex.vendor.services.model.StatusModel;
import sa.dallevex.vendor.services.model.SubCategoryModel;
import sa.dallevex.vendor.upload.UploadImage;
import sa.dallevex.vendor.upload.UploadListener;

/**
 * The last step of an individual's registration: name, mobile number, photo and the services
 * picked, which "edit services" changes in SelectServicesActivity. Submit uploads the photo and the
 * documents, one list after the other, and then registers the vendor.
 */
public class IndividualReviewApplicationActivity extends AppCompatActivity implements UploadListener {

    public static final String TAG = "IndividualReviewActivity";
    /**
     * Same key string as IndividualRegistrationActivity's, so the model extra is read under one
     * name on both screens.
     */
    public static final String BUNDLE_INDIVIDUAL_REGISTER_MODEL = "BundleIndividualRegisterModel";
    /**
     * The extras of the photo and document lists, in upload order; a list's upload stage is its
     * index here.
     */
    static final String[] LIST_KEYS = {"PROFILE_PHOTO_LIST", "IDENTIFICATION_PHOTO_LIST", "CERTIFICATES_LIST", "CV_LIST", "DL_LIST"};

    /**
     * Static so that closeThisActivity can finish the screen from a static call; onDestroy clears
     * it only while it still points to the destroyed instance.
     */
    private static Activity activity;
    Context context;
    IndividualRegisterModel individualRegisterModel = null;
    /**
     * One entry per LIST_KEYS key, in order; an entry is null when its extra is absent.
     */
    List<List<Uri>> uriLists = new ArrayList<>();
    /**
     * Per stage, the URLs of uploaded files gathered by OnSuccess; rebuilt on every submit.
     */
    List<CertificatesListModel> uploadedLists = new ArrayList<>();
    private CircleImageView profile_iv;
    private EditText first_name_etv, last_name_etv;
    private TextView mobile_number_tv;
    private RecyclerView selected_services_rv;
    private CardView submit_cardview;

    /**
     * Only the model is added here; onCreate reads the lists from their LIST_KEYS extras and
     * treats a missing one as null.
     */
    public static Intent newInstance(Activity activity, IndividualRegisterModel model) {
        Intent intent = new Intent(activity, IndividualReviewApplicationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_INDIVIDUAL_REGISTER_MODEL, model);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.individual_review_application_activity);
        context = this;
        activity = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }

        individualRegisterModel = (IndividualRegisterModel) getIntent().getSerializableExtra(BUNDLE_INDIVIDUAL_REGISTER_MODEL);
        if (individualRegisterModel == null)
            individualRegisterModel = new IndividualRegisterModel();
        // Unchecked cast; an absent extra adds null, which the photo display and uploadImage test
        // for.
        for (String key : LIST_KEYS)
            uriLists.add((List<Uri>) getIntent().getSerializableExtra(key));

        profile_iv = findViewById(R.id.profile_iv);
        first_name_etv = findViewById(R.id.first_name_etv);
        last_name_etv = findViewById(R.id.last_name_etv);
        mobile_number_tv = findViewById(R.id.mobile_number_tv);
        selected_services_rv = findViewById(R.id.selected_services_rv);
        submit_cardview = findViewById(R.id.submit_cardview);

        first_name_etv.setText(individualRegisterModel.getFirstName());
        last_name_etv.setText(individualRegisterModel.getLastName());
        mobile_number_tv.setText(individualRegisterModel.getMobileNumber());
        if (uriLists.get(0) != null && uriLists.get(0).size() > 0)
            Glide.with(this).load(uriLists.get(0).get(0)).into(profile_iv);
        selected_services_rv.setLayoutManager(new LinearLayoutManager(context));
        // The adapter gets a list built once here, from the model as it stood when the screen
        // opened.
        selected_services_rv.setAdapter(new SelectedServicesListAdapter(activity, selectedCategories()));

        findViewById(R.id.edit_services_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                individualRegisterModel.setFirstName(first_name_etv.getText().toString().trim());
                individualRegisterModel.setLastName(last_name_etv.getText().toString().trim());
                // Passes the current names, the model and all lists to SelectServicesActivity so
                // it can carry them back; this screen is not finished here.
                Intent intent = SelectServicesActivity.newInstance(activity, individualRegisterModel, "12");
                for (int i = 0; i < LIST_KEYS.length; i++)
                    intent.putExtra(LIST_KEYS[i], (Serializable) uriLists.get(i));
                startActivity(intent);
            }
        });
        submit_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateInput();
            }
        });
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The categories with a selected sub category, or selected themselves when they have none.
     */
    private List<CategoryModel> selectedCategories() {
        List<CategoryModel> selected = new ArrayList<>();
        if (individualRegisterModel.getCategoryList() == null)
            return selected;
        for (CategoryModel category : individualRegisterModel.getCategoryList().getCategoryList()) {
            // A missing sub category model counts as an empty list.
            List<SubCategoryModel> subCategories = category.getSubCategoryListModel() != null
                    ? category.getSubCategoryListModel().getSubCategoryListModels() : new ArrayList<SubCategoryModel>();
            // A category with sub categories counts only through them: a category marked "1" whose
            // sub categories are all "0" is left out, while a category with no sub categories
            // needs its own "1".
            boolean isSelected = subCategories.isEmpty() && "1".equals(category.getSelected());
            for (SubCategoryModel subCategory : subCategories)
                isSelected |= "1".equals(subCategory.getSelected());
            if (isSelected)
                selected.add(category);
        }
        return selected;
    }

    private void validateInput() {
        String firstName = first_name_etv.getText().toString().trim();
        String lastName = last_name_etv.getText().toString().trim();
        if (firstName.isEmpty()) {
            first_name_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
            first_name_etv.requestFocus();
        } else if (lastName.isEmpty()) {
            last_name_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
            last_name_etv.requestFocus();
        } else {
            individualRegisterModel.setFirstName(firstName);
            individualRegisterModel.setLastName(lastName);
            // each attempt starts with no uploads left from an earlier one
            uploadedLists.clear();
            // One empty holder per stage, so OnSuccess can index uploadedLists by stage number.
            for (int i = 0; i < LIST_KEYS.length; i++)
                uploadedLists.add(new CertificatesListModel());
            GlobalFunctions.showProgress(context, getString(R.string.uploading_images));
            // Starts the chain at the profile photo; the progress stays up until the last stage
            // finishes or an upload fails.
            uploadImage(0);
        }
    }

    /**
     * Uploads every file of the stage's list; an empty stage goes on to the next, and the stage
     * after the last one registers.
     */
    private void uploadImage(int stage) {
        // Past the last stage, every non-empty list has been uploaded, so registration can start.
        if (stage == LIST_KEYS.length) {
            GlobalFunctions.hideProgress();
            registerUser(context, individualRegisterModel);
        } else if (uriLists.get(stage) == null || uriLists.get(stage).size() == 0) {
            // Skips empty or null stages by recursion, e.g. with no certificates, stage 2 passes
            // straight to stage 3.
            uploadImage(stage + 1);
        } else {
            // Each file carries its stage number as the type string, which OnSuccess parses to
            // find its stage.
            for (Uri uri : uriLists.get(stage))
                new UploadImage(context).startUploading(uri, String.valueOf(stage), "image", this);
        }
    }

    /**
     * Collects the stage's uploaded file; once all of the stage's files are back they go into the
     * model and the next stage starts.
     */
    @Override
    public void OnSuccess(String imgUrl, String type, String label) {
        // Counts returned files against the stage's list: with three CVs, stage 3 moves on only
        // after the third success, so stages never overlap.
        int stage = Integer.parseInt(type);
        CertificatesModel certificatesModel = new CertificatesModel();
        certificatesModel.setImage(imgUrl);
        List<CertificatesModel> uploaded = uploadedLists.get(stage).getCertificateList();
        uploaded.add(certificatesModel);
        if (uploaded.size() == uriLists.get(stage).size()) {
            // The registration screen keeps at most one photo, so this stage's single URL becomes
            // the profile image.
            if (stage == 0)
                individualRegisterModel.setProfileImage(imgUrl);
            else if (stage == 1)
                individualRegisterModel.setIdImageList(uploadedLists.get(stage));
            else if (stage == 2)
                individualRegisterModel.setCertificatesList(uploadedLists.get(stage));
            else if (stage == 3)
                individualRegisterModel.setCvList(uploadedLists.get(stage));
            else
                individualRegisterModel.setDlList(uploadedLists.get(stage));
            // The next stage starts from inside this callback.
            uploadImage(stage + 1);
        }
    }

    @Override
    public void OnFailure() {
        GlobalFunctions.hideProgress();
        GlobalFunctions.displayErrorDialog(activity, getString(R.string.failed_upload_image));
    }

    /**
     * Shows its own progress indicator, which each of the three callbacks hides.
     */
    private void registerUser(final Context context, IndividualRegisterModel model) {
        GlobalFunctions.showProgress(context, getString(R.string.loading));
        new ServicesMethodsManager().registerAsIndividual(context, model, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                GlobalFunctions.hideProgress();
                // A response of any other type only hides the progress.
                if (response instanceof StatusModel) {
                    StatusModel statusModel = (StatusModel) response;
                    if (statusModel.isStatus()) {
                        // Clears the activity stack before starting the success screen, then
                        // finishes this screen through the static reference.
                        GlobalFunctions.closeAllActivities();
                        activity.startActivity(RegistrationSuccessActivity.newInstance(activity, statusModel));
                        closeThisActivity();
                    } else {
                        GlobalFunctions.displayErrorDialog(activity, statusModel.getMessage());
                    }
                }
            }

            @Override
            public void OnFailureFromServer(String msg) {
                GlobalFunctions.hideProgress();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Failure : " + msg);
            }

            @Override
            public void OnError(String msg) {
                GlobalFunctions.hideProgress();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Error : " + msg);
            }
        }, "Register_User");
    }

    /**
     * Finishes the live instance, if there is one, without needing a reference to it.
     */
    public static void closeThisActivity() {
        if (activity != null)
            activity.finish();
    }

    @Override
    protected void onDestroy() {
        // Only the instance that set the static field clears it, so a newer instance's reference
        // survives an older instance's destroy.
        if (activity == this)
            activity = null;
        super.onDestroy();
    }
}
