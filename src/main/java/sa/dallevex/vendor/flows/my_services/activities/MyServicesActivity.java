/*
 * Shows the service categories a vendor has selected as a list and lets the user open a category's
 * price screen. Company and supervisor logins first fetch a technician list and load nothing more
 * until a technician is picked in TechListActivity; onActivityResult then loads that technician's
 * categories through getServicesList. Other logins load their own categories at once through
 * loadList. Both loads end in setUpList, which filters the shared list, rebuilds the adapter,
 * toggles the content views and wires the edit button.
 */
package sa.dallevex.vendor.flows.my_services.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.AppController;
import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.MyServicesListAdapter;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnServiceClickInvoke;
import sa.dallevex.vendor.flows.edit_services.EditServicesActivity;
import sa.dallevex.vendor.flows.schedule_date.TechListActivity;
import sa.dallevex.vendor.flows.service_price.ServicePriceActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.global.GlobalVariables;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.AssignTechListModel;
import sa.dallevex.vendor.services.model.AssignTechModel;
import sa.dallevex.vendor.services.model.CategoryListModel;
import sa.dallevex.vendor.services.model.CategoryModel;
import sa.dallevex.vendor.services.model.ProfileModel;

/**
 * Registered with the adapter as its click callback, so taps on a category row arrive in
 * OnClickInvoke.
 */
public class MyServicesActivity extends AppCompatActivity implements OnServiceClickInvoke {

    private ImageView back_iv, edit_iv;
    RecyclerView category_recycler_view;
    private LayoutInflater layoutInflater;
    public final static String TAG = "MyServicesActivity";
    /**
     * Bundle key under which newInstance stores the calling page type.
     */
    public static final String BUNDLE_KEY_FROM_PAGE = "BundleKeyFromPage";
    LinearLayoutManager categoryLayoutManager;
    MyServicesListAdapter myServicesListAdapter;
    Context context;
    /**
     * Holds the full, unfiltered category list from the latest successful load, and this is what
     * the edit screen receives.
     */
    CategoryListModel categoryListModel = new CategoryListModel();
    /**
     * The filtered list that backs the adapter; the adapter is built on this same object, so
     * setUpList's clear and add calls change what the list shows.
     */
    List<CategoryModel> list = new ArrayList<>();
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    /**
     * Static so closeThisActivity() can finish the screen from outside. It holds the most recently
     * created instance and is cleared when that instance is destroyed.
     */
    private static Activity activity;
    View mainView;
    String pageType = null;
    /**
     * True when the profile marks the user as a company or as a supervisor; it controls the edit
     * icon, the technician picker and which load path runs.
     */
    boolean isCompanyLogin = false;
    RelativeLayout tech_rl;
    TextView tech_title_tv;
    /**
     * Null until getTechList succeeds with an AssignTechListModel; it is passed to the technician
     * picker.
     */
    AssignTechListModel assignTechListModel = null;
    LinearLayout main_ll;
    TextView bottom_tv;
    /**
     * The technician chosen in TechListActivity; it is sent back to the picker when the picker is
     * opened again.
     */
    AssignTechModel assignTechModel = null;
    String selectedTechId = null;

    /**
     * Builds the launch intent, carrying fromType under BUNDLE_KEY_FROM_PAGE.
     */
    public static Intent newInstance(Activity _activity, String fromType) {
        Intent intent = new Intent(_activity, MyServicesActivity.class);
        Bundle myBundle = new Bundle();
        myBundle.putString(BUNDLE_KEY_FROM_PAGE, fromType);
        intent.putExtras(myBundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_services_activity);
        context = this;
        activity = this;
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();
        layoutInflater = activity.getLayoutInflater();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));//status bar or the time bar at the top
        }
        categoryLayoutManager = new LinearLayoutManager(context);
        back_iv = findViewById(R.id.back_iv);
        edit_iv = findViewById(R.id.edit_iv);
        category_recycler_view = findViewById(R.id.category_recycler_view);
        tech_title_tv = findViewById(R.id.tech_title_tv);
        bottom_tv = findViewById(R.id.bottom_tv);
        tech_rl = findViewById(R.id.tech_rl);
        main_ll = findViewById(R.id.main_ll);
        // The back button is used as the anchor view for messages from displayMessage.
        mainView = back_iv;

        if (getIntent().hasExtra(BUNDLE_KEY_FROM_PAGE)) {
            pageType = getIntent().getStringExtra(BUNDLE_KEY_FROM_PAGE);
        } else {
            pageType = null;
        }
        // Either flag must equal "1", ignoring case, for company mode; a missing profile or null
        // flags give the plain vendor mode.
        ProfileModel profileModel = GlobalFunctions.getProfile(activity);
        if (profileModel != null && profileModel.getIs_company() != null && profileModel.getIs_company().equalsIgnoreCase("1"))
            isCompanyLogin = true;
        else if (profileModel != null && profileModel.getIs_supervisor() != null && profileModel.getIs_supervisor().equalsIgnoreCase("1"))
            isCompanyLogin = true;
        else
            isCompanyLogin = false;
        if (isCompanyLogin) {
            edit_iv.setVisibility(View.VISIBLE);
            tech_rl.setVisibility(View.VISIBLE);
        } else {
            edit_iv.setVisibility(View.GONE);
            tech_rl.setVisibility(View.GONE);
        }
        // Binds an adapter to the still-empty list so the recycler view has one before any data
        // arrives.
        initCategoryList();
        // In company mode no categories load here; they wait for a technician to be picked.
        if (isCompanyLogin)
            getTechList();
        else
            loadList(context);
        back_iv.setOnClickListener(view -> onBackPressed());
        // Request code 242 is the one onActivityResult checks to accept the picked technician.
        tech_rl.setOnClickListener(view -> {
            Intent intent = TechListActivity.newInstance(activity, assignTechModel, assignTechListModel);
            startActivityForResult(intent, 242);
        });
    }

    /**
     * Fetches the technicians for the picker and keeps the result in assignTechListModel; a
     * response of any other type leaves it unchanged.
     */
    private void getTechList() {
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.getTechnicianList(context, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                Log.d(TAG, "Response : " + response.toString());
                globalFunctions.hideProgress();
                if (response instanceof AssignTechListModel) {
                    assignTechListModel = (AssignTechListModel) response;
                }
            }

            @Override
            public void OnFailureFromServer(String errorMessage) {
                globalFunctions.displayMessage(context, mainView, errorMessage);
                Log.d(TAG, "Failure : " + errorMessage);
            }

            @Override
            public void OnError(String error) {
                globalFunctions.displayMessage(context, mainView, error);
                Log.d(TAG, "Error : " + error);
            }
        }, "GetSchedule");
    }

    /**
     * Shows a progress dialog and loads the logged-in vendor's own category list, then hands the
     * result to setUpList.
     */
    private void loadList(Context context) {
        GlobalFunctions.showProgress(context, context.getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.getCategoryList(context, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                globalFunctions.hideProgress();
                CategoryListModel model = (CategoryListModel) response;
                setUpList(model);
            }

            @Override
            public void OnFailureFromServer(String errorMessage) {
                Log.d(TAG, "Failure : " + errorMessage);
                globalFunctions.hideProgress();
                globalFunctions.displayMessage(context, mainView, errorMessage);
                Log.d(TAG, "Failure : " + errorMessage);
            }

            @Override
            public void OnError(String error) {
                Log.d(TAG, "Error : " + error);
                globalFunctions.hideProgress();
                globalFunctions.displayMessage(context, mainView, error);
            }
        }, "GetCategoryList");
    }

    /**
     * Keeps a category when any of its subcategories has selected equal to "1"; if it has no
     * subcategories, or a null subcategory model, its own selected flag decides. Example: A with
     * subcategory flags "0","1" is kept once, B with an empty subcategory list and flag "1" is
     * kept, and C with a null subcategory model and flag "0" is dropped, so list becomes [A, B]. A
     * null response changes nothing.
     */
    private void setUpList(CategoryListModel response) {
        if (response != null && list != null) {
            list.clear();
            if (this.categoryListModel == null)
                this.categoryListModel = new CategoryListModel();
            // Stores the unfiltered list so the edit screen sees every category, not only the
            // selected ones.
            this.categoryListModel.setCategoryList(response.getCategoryList());

            if (this.categoryListModel.getCategoryList() != null) {
                list.clear();

                int totalList = categoryListModel.getCategoryList().size();
                for (int i = 0; i < totalList; i++) {
                    if (categoryListModel.getCategoryList().get(i).getSubCategoryListModel() != null) {
                        int innerListSize = categoryListModel.getCategoryList().get(i).getSubCategoryListModel().getSubCategoryListModels().size();
                        if (innerListSize > 0) {
                            // Makes sure a category is added at most once even when several of its
                            // subcategories are selected; later matches are skipped.
                            boolean isAddedToList = false;
                            for (int k = 0; k < innerListSize; k++) {
                                if (!isAddedToList) {
                                    if (categoryListModel.getCategoryList().get(i).getSubCategoryListModel().getSubCategoryListModels().get(k).getSelected().equalsIgnoreCase("1")) {
                                        list.add(categoryListModel.getCategoryList().get(i));
                                        isAddedToList = true;
                                    }
                                }
                            }
                        } else {
                            if (categoryListModel.getCategoryList().get(i).getSelected().equalsIgnoreCase("1"))
                                list.add(categoryListModel.getCategoryList().get(i));
                        }
                    } else {
                        if (categoryListModel.getCategoryList().get(i).getSelected().equalsIgnoreCase("1"))
                            list.add(categoryListModel.getCategoryList().get(i));
                    }
                }
                // A non-empty result builds a new adapter and shows the content; an empty one only
                // hides the content and bottom text.
                if (list.size() > 0) {
                    initCategoryList();
                    main_ll.setVisibility(View.VISIBLE);
                    bottom_tv.setVisibility(View.VISIBLE);
                } else {
                    main_ll.setVisibility(View.GONE);
                    bottom_tv.setVisibility(View.GONE);
                }
            }
            // The edit listener is attached only after a non-null response, so it always opens the
            // edit screen with the full model from the latest load.
            edit_iv.setOnClickListener(view -> {
                Intent intent = EditServicesActivity.newInstance(activity, categoryListModel);
                activity.startActivity(intent);
            });
        }
    }

    /**
     * Creates a new adapter on the shared list each time, reusing the same layout manager, and
     * refreshes it.
     */
    private void initCategoryList() {
        myServicesListAdapter = new MyServicesListAdapter(activity, list, isCompanyLogin, this);
        category_recycler_view.setLayoutManager(categoryLayoutManager);
        category_recycler_view.setAdapter(myServicesListAdapter);
        synchronized (myServicesListAdapter) {
            myServicesListAdapter.notifyDataSetChanged();
        }
    }

    private void openAddMoreServiceDialog(Context context) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        View view = layoutInflater.inflate(R.layout.add_custom_service, null, false);
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(true);
        final AlertDialog alertDialog = dialogBuilder.create();
        TextView submit_request_tv = view.findViewById(R.id.submit_request_tv);
        submit_request_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * super.onBackPressed finishes this screen, and closeThisActivity then calls finish on
     * whichever instance the static field holds.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeThisActivity();
    }

    /**
     * Does nothing when no instance is held, for example after the last one has been destroyed.
     */
    public static void closeThisActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the static reference so a destroyed activity is not kept alive; a newer instance
        // keeps its own.
        if (activity == this)
            activity = null;
        super.onDestroy();
    }

    /**
     * Opens the price screen with the tapped category's subcategory model; the position is not
     * used.
     */
    @Override
    public void OnClickInvoke(int position, CategoryModel categoryModel) {
        startActivity(ServicePriceActivity.newInstance(activity, categoryModel.getSubCategoryListModel()));
    }

    /**
     * The progress dialog is hidden for every result. Only a successful result for request 242 is
     * used: the picked technician's id and name are stored and shown, and that technician's
     * categories are loaded. A null technician model leaves the screen as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        globalFunctions.hideProgress();
        if (resultCode == RESULT_OK) {
            if (requestCode == 242) {
                this.assignTechModel = (AssignTechModel) data.getExtras().getSerializable(TechListActivity.BUNDLE_TECH_MODEL);
                if (this.assignTechModel != null) {
                    selectedTechId = this.assignTechModel.getId();
                    tech_title_tv.setText(this.assignTechModel.getName());
                    getServicesList(context, selectedTechId);
                }
            }
        }
    }

    /**
     * Works like loadList but passes the technician id, so the categories returned are that
     * technician's; the result goes through the same setUpList filtering.
     */
    private void getServicesList(Context context, String techId) {
        GlobalFunctions.showProgress(context, context.getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.getCategoryList(context, techId, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                globalFunctions.hideProgress();
                CategoryListModel model = (CategoryListModel) response;
                setUpList(model);
            }

            @Override
            public void OnFailureFromServer(String errorMessage) {
                Log.d(TAG, "Failure : " + errorMessage);
                globalFunctions.hideProgress();
                globalFunctions.displayMessage(context, mainView, errorMessage);
                Log.d(TAG, "Failure : " + errorMessage);
            }

            @Override
            public void OnError(String error) {
                Log.d(TAG, "Error : " + error);
                globalFunctions.hideProgress();
                globalFunctions.displayMessage(context, mainView, error);
            }
        }, "GetCategoryList");
    }
}
