/*
 * Presents the service categories a vendor can offer during individual registration and forwards
 * the chosen ones to the review screen, together with the registration model and attached document
 * URIs. onCreate reads the model, a from-page marker and five URI lists from intent extras. It
 * then fills the RecyclerView either from the model's saved category list (marker "12") or from a
 * GetCategoryList server call, and both paths end in setUpList, which rebuilds the adapter.
 * Tapping the review card runs validateInput, which requires at least one selection according to
 * isAnyServiceSelected before starting IndividualReviewApplicationActivity with the same extras. A
 * static reference to the running instance lets closeThisActivity finish it from elsewhere, and
 * onDestroy clears it.
 */
package sa.dallevex.vendor.flows.registration.activities;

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
import android.widget.TextView;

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

import sa.dallevex.vendor.AppController;
import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.SelectServicesListAdapter;
import sa.dallevex.vendor.flows.registration.activities.individual_registration.IndividualReviewApplicationActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.global.GlobalVariables;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.CategoryListModel;
import sa.dallevex.vendor.services.model.CategoryModel;
import sa.dallevex.vendor.services.model.IndividualRegisterModel;
import sa.dallevex.vendor.services.model.SubCategoryModel;

public class SelectServicesActivity extends AppCompatActivity {

    public static final String TAG = "SelectServicesActivity";
    public static final String BUNDLE_INDIVIDUAL_REGISTER_MODEL = "BundleIndividualRegisterModel";
    public static final String BUNDLE_KEY_FROM_PAGE = "BundleKeyFromPage";

    Context context;
    /**
     * Static so that closeThisActivity can reach the screen without an instance; it points at
     * whichever instance last ran onCreate and is nulled in onDestroy.
     */
    private static Activity activity;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;

    /**
     * Stays null when no model extra is passed; in that case validateInput creates an empty one so
     * the selected categories can still be carried forward.
     */
    IndividualRegisterModel individualRegisterModel = null;
    /**
     * Holds the categories whose selected flags isAnyServiceSelected inspects; setUpList replaces
     * its category list, and validateInput attaches it to the registration model.
     */
    CategoryListModel categoryListModel = new CategoryListModel();
    /**
     * Backing list for the adapter; setUpList repoints it to the newest response's category list
     * and builds a new adapter over it.
     */
    List<CategoryModel> list = new ArrayList<>();
    /**
     * Marker from the previous screen; the value "12" makes onCreate reuse the model's category
     * list instead of fetching it.
     */
    String fromPage = null;
    /**
     * Document URIs received as Serializable extras and passed on unchanged to the review screen;
     * a missing extra leaves its list null.
     */
    List<Uri> uriProfileImageList, uriIdImageList, uriCertificatesImageList, uriCvImageList, uriDLImageList;

    View mainView;
    private CircleImageView profile_iv;
    private TextView vendor_name_tv;
    private CardView review_your_application_cardview;

    /* Category */
    LinearLayoutManager categoryLayoutManager;
    SelectServicesListAdapter selectServicesListAdapter;
    RecyclerView category_recycler_view;

    /**
     * This method is used to create new instance of this class
     *
     * @param context -- context of the which is calling this class
     * @return -- return Intent
     */
    public static Intent newInstance(
            Context context,
            IndividualRegisterModel model,
            String fromPage) {
        // Only the model and the marker go into the bundle here; callers add the five URI-list
        // extras themselves, under the keys read in onCreate.
        Intent intent = new Intent(context, SelectServicesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_INDIVIDUAL_REGISTER_MODEL, model);
        bundle.putString(BUNDLE_KEY_FROM_PAGE, fromPage);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set Layout
        setContentView(R.layout.select_services_activity);
        context = this;
        activity = this;
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();

        uriProfileImageList = new ArrayList<>();
        uriIdImageList = new ArrayList<>();
        uriCertificatesImageList = new ArrayList<>();
        uriProfileImageList.clear();
        uriIdImageList.clear();
        uriCertificatesImageList.clear();

        // Set The Status Bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }

        if (getIntent().hasExtra(BUNDLE_INDIVIDUAL_REGISTER_MODEL)) {
            individualRegisterModel = (IndividualRegisterModel) getIntent()
                    .getSerializableExtra(BUNDLE_INDIVIDUAL_REGISTER_MODEL);
        } else
            individualRegisterModel = null;

        Intent intent = getIntent();
        // These keys must match the ones written in validateInput, since the lists are passed
        // straight through; the casts are unchecked, so each extra has to hold a List of Uri.
        uriProfileImageList = (List<Uri>) intent.getSerializableExtra("PROFILE_PHOTO_LIST");
        uriIdImageList = (List<Uri>) intent.getSerializableExtra("IDENTIFICATION_PHOTO_LIST");
        uriCertificatesImageList = (List<Uri>) intent.getSerializableExtra("CERTIFICATES_LIST");
        uriCvImageList = (List<Uri>) intent.getSerializableExtra("CV_LIST");
        uriDLImageList = (List<Uri>) intent.getSerializableExtra("DL_LIST");

        categoryLayoutManager = new LinearLayoutManager(context);
        vendor_name_tv = findViewById(R.id.vendor_name_tv);
        profile_iv = findViewById(R.id.profile_iv);
        review_your_application_cardview = findViewById(R.id.review_your_application_cardview);
        category_recycler_view = findViewById(R.id.category_recycler_view);
        // Anchor view handed to GlobalFunctions.displayMessage for validation and server messages.
        mainView = review_your_application_cardview;


        // check from page
        if (getIntent().hasExtra(BUNDLE_KEY_FROM_PAGE))
            fromPage = getIntent().getStringExtra(BUNDLE_KEY_FROM_PAGE);
        else
            fromPage = null;

        // set up empty item for now
        initCategoryList();

        if (individualRegisterModel != null) {
            vendor_name_tv.setText(individualRegisterModel.getFirstName()
                    + " " + individualRegisterModel.getLastName());
            // Only the first profile URI is shown; a Glide exception is swallowed, so the screen
            // still opens without the picture.
            if (uriProfileImageList != null && uriProfileImageList.size() > 0) {
                try {
                    Glide.with(SelectServicesActivity.this)
                            .load(uriProfileImageList.get(0))
                            .into(profile_iv);
                } catch (Exception e) {
                }
            }
        }

        // call API or set up the list from memory
        if (fromPage != null) {
            // The comparison ignores case; when the marker matches but the model or its category
            // list is null, nothing is loaded and the list stays empty.
            if (fromPage.equalsIgnoreCase("12")) {
                if (individualRegisterModel != null) {
                    if (individualRegisterModel.getCategoryList() != null) {
                        setUpList(individualRegisterModel.getCategoryList());
                    }
                }
            } else {
                loadList(context);
            }
        } else {
            loadList(context);
        }


        review_your_application_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateInput();
            }
        });
    }

    /**
     * This method is used to validate the input data is acceptable or not.
     */
    private void validateInput() {
        if (context != null) {
            if (isAnyServiceSelected()) {
                // On the server path without a model, an empty one is made here so the categories
                // have somewhere to be stored.
                if (individualRegisterModel == null)
                    individualRegisterModel = new IndividualRegisterModel();

                // RESPONSE is set to "category" before the list is attached, so the review screen
                // receives both inside the model.
                categoryListModel.setRESPONSE("category");
                individualRegisterModel.setCategoryList(categoryListModel);

                Intent intent = IndividualReviewApplicationActivity
                        .newInstance(activity, individualRegisterModel);
                intent.putExtra("PROFILE_PHOTO_LIST", (Serializable) uriProfileImageList);
                intent.putExtra("IDENTIFICATION_PHOTO_LIST", (Serializable) uriIdImageList);
                intent.putExtra("CERTIFICATES_LIST", (Serializable) uriCertificatesImageList);
                intent.putExtra("CV_LIST", (Serializable) uriCvImageList);
                intent.putExtra("DL_LIST", (Serializable) uriDLImageList);
                activity.startActivity(intent);

            } else {
                // Shown when no category or subcategory is marked, for example a freshly loaded
                // list with every flag "0".
                GlobalFunctions.displayMessage(activity,
                        mainView,
                        getString(R.string.select_atleast_one_service));
            }
        }
    }

    //    value = "0" not selected --- value = "1" selected
    private boolean isAnyServiceSelected() {
        // Scans the categories in order and returns at the first selection. A category with a
        // non-empty subcategory list counts only through its subcategories, so subcategories
        // flagged "0","1" return true at the second. A category whose subcategory model is null,
        // or holds zero entries, is judged by its own flag instead.
        if (categoryListModel != null) {
            int size = categoryListModel.getCategoryList().size();
            for (int i = 0; i < size; i++) {
                if (categoryListModel.getCategoryList().get(i).getSubCategoryListModel() != null) {
                    int subCate_size = categoryListModel.getCategoryList().get(i)
                            .getSubCategoryListModel().getSubCategoryListModels().size();
                    if (subCate_size > 0) {
                        for (int j = 0; j < subCate_size; j++) {
                            if (categoryListModel.getCategoryList().get(i)
                                    .getSubCategoryListModel().getSubCategoryListModels()
                                    .get(j)
                                    .getSelected().equalsIgnoreCase("1")) {
                                return true;
                            }// if
                        }// inner for
                    } else {
                        // Empty subcategory list: fall back to the category's own flag.
                        if (categoryListModel.getCategoryList().get(i)
                                .getSelected().equalsIgnoreCase("1")) {
                            return true;
                        }
                    }
                } else {
                    if (categoryListModel.getCategoryList().get(i)
                            .getSelected().equalsIgnoreCase("1")) {
                        return true;
                    }
                }
            }
        }
        // Reached when no flag equals "1", including when the category list is empty.
        return false;
    }


    /* ******************************************************************************************
     * ******************************************************************************************
     *                                 Category List Handle
     * ******************************************************************************************
     * ****************************************************************************************** */
    private void initCategoryList() {
        // Called with the initial empty list from onCreate and again from setUpList; each call
        // creates a new adapter over whatever list the field currently references.
        selectServicesListAdapter = new SelectServicesListAdapter(activity, list);
        category_recycler_view.setLayoutManager(categoryLayoutManager);
        category_recycler_view.setAdapter(selectServicesListAdapter);
        synchronized (selectServicesListAdapter) {
            selectServicesListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This method is used to call the API
     *
     * @param context
     */
    private void loadList(final Context context) {
        // Show Progress
        GlobalFunctions.showProgress(context, context.getString(R.string.loading));
        // The progress dialog shown above is hidden in each of the three callbacks.
        new ServicesMethodsManager()
                .getCategoryList(context, new ServerResponseInterface() {
                    @Override
                    public void OnSuccessFromServer(Object response) {
                        globalFunctions.hideProgress();
                        // The response is cast without a type check, so the service layer must
                        // deliver a CategoryListModel for this request name.
                        CategoryListModel categoryListModel = (CategoryListModel) response;
                        setUpList(categoryListModel);
                    }

                    @Override
                    public void OnFailureFromServer(String msg) {
                        Log.d(TAG, "Failure : " + msg);
                        globalFunctions.hideProgress();
                        GlobalFunctions.displayMessage(context, mainView, msg);
                        Log.d(TAG, "Failure : " + msg);
                    }

                    @Override
                    public void OnError(String msg) {
                        Log.d(TAG, "Error : " + msg);
                        globalFunctions.hideProgress();
                        GlobalFunctions.displayMessage(context, mainView, msg);
                    }
                }, "GetCategoryList");
    }

    /**
     * This method is called to set onto model and List
     *
     * @param categoryListModel
     */
    private void setUpList(CategoryListModel categoryListModel) {
        // A null response leaves the current list and adapter untouched.
        if (categoryListModel != null && list != null) {
            // Empties the previous backing list before the field is repointed to the new one.
            list.clear();
            if (this.categoryListModel == null)
                this.categoryListModel = new CategoryListModel();
            // Both this.categoryListModel and list are fed from the response's getCategoryList, so
            // the entries that are scanned for selection come from the same source the adapter
            // displays.
            this.categoryListModel.setCategoryList(categoryListModel.getCategoryList());
            list = categoryListModel.getCategoryList();
            initCategoryList();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity; closeThisActivity then finishes the
        // instance held in the static reference.
        super.onBackPressed();
        closeThisActivity();
    }

    /**
     * Callable from other screens to close this step of the flow; does nothing once onDestroy has
     * cleared the reference.
     */
    public static void closeThisActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping the static reference keeps a destroyed activity from being held or finished
        // later.
        if (activity != null) {
            activity = null;
        }
        super.onDestroy();
    }

}
