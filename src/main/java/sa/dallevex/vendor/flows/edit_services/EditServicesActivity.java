/*
 * Lets a vendor pick a technician, choose which categories and subcategories that technician
 * offers, and send the choice to the server. onCreate reads an optional CategoryListModel from the
 * intent, attaches an adapter over an empty list and requests the technician list. The picker runs
 * in TechListActivity under request code 242. Its result sets selectedTechId and loads that
 * technician's categories into the shared list, which is then redrawn. Update checks that a
 * technician and at least one service are chosen, wraps the model with the technician id and posts
 * it; on success a dialog leads back to MyServicesActivity.
 */
package sa.dallevex.vendor.flows.edit_services;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.AppController;
import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.EditServicesListAdapter;
import sa.dallevex.vendor.flows.my_services.activities.MyServicesActivity;
import sa.dallevex.vendor.flows.schedule_date.TechListActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.global.GlobalVariables;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.AssignTechListModel;
import sa.dallevex.vendor.services.model.AssignTechModel;
import sa.dallevex.vendor.services.model.CategoryListModel;
import sa.dallevex.vendor.services.model.CategoryMainModel;
import sa.dallevex.vendor.services.model.CategoryModel;
import sa.dallevex.vendor.services.model.StatusModel;
import sa.dallevex.vendor.services.model.SubCategoryModel;
import sa.dallevex.vendor.view.AlertDialog;

public class EditServicesActivity extends AppCompatActivity {

    public static final String TAG = "EditServicesActivity";
    /**
     * Key under which newInstance stores the serialized model and onCreate reads it back.
     */
    public static final String BUNDLE_CATEGORY_LIST_MODEL = "BundleCategoryListModel";
    public static final String BUNDLE_KEY_FROM_PAGE = "BundleKeyFromPage";
    /**
     * Latest created instance, which the static closeThisActivity finishes, for example from the
     * success dialog.
     */
    private static Activity activity;
    EditServicesListAdapter editServicesListAdapter;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    LinearLayoutManager categoryLayoutManager;
    Context context;
    /**
     * This initial value is replaced in onCreate by the intent extra or null, and later by each
     * category list the server returns. Whatever it holds when Update is tapped is the model that
     * gets sent.
     */
    CategoryListModel categoryListModel = new CategoryListModel();
    /**
     * Backing list handed to the adapter. setUpList clears and refills this same object, so it
     * holds the same CategoryModel references as categoryListModel.
     */
    List<CategoryModel> list = new ArrayList<>();
    View mainView;
    CategoryMainModel categoryMainModel = null;
    AssignTechListModel assignTechListModel = null;
    AssignTechModel assignTechModel = null;
    /**
     * Stays null until TechListActivity returns a technician; validateInput refuses to submit
     * while GlobalFunctions.isNotNullValue rejects it.
     */
    String selectedTechId = null;
    private ImageView back_iv;
    private CardView update_cardview;
    private RecyclerView category_recycler_view;
    private TextView tech_title_tv;
    private RelativeLayout tech_rl;
    private LinearLayout main_ll;

    /**
     * The model is serialized into the extras. Passing null still stores the key, so onCreate then
     * reads null.
     */
    public static Intent newInstance(Context context, CategoryListModel categoryListModel) {
        Intent intent = new Intent(context, EditServicesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_CATEGORY_LIST_MODEL, categoryListModel);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_services_activity);
        context = this;
        activity = this;
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }

        // Without the extra the model is null, and isAnyServiceSelected returns false until a
        // technician's list has loaded.
        if (getIntent().hasExtra(BUNDLE_CATEGORY_LIST_MODEL)) {
            categoryListModel = (CategoryListModel) getIntent().getSerializableExtra(BUNDLE_CATEGORY_LIST_MODEL);
        } else
            categoryListModel = null;

        categoryLayoutManager = new LinearLayoutManager(context);

        back_iv = findViewById(R.id.back_iv);
        update_cardview = findViewById(R.id.update_cardview);
        category_recycler_view = findViewById(R.id.category_recycler_view);
        tech_title_tv = findViewById(R.id.tech_title_tv);
        tech_rl = findViewById(R.id.tech_rl);
        main_ll = findViewById(R.id.main_ll);
        // The update card serves as the anchor view for the displayMessage calls on this screen.
        mainView = update_cardview;

        initCategoryList();

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        update_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateInput();
            }
        });
        tech_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent techIntent = TechListActivity.newInstance(activity, assignTechModel, assignTechListModel);
                // Request code 242 must match the check in onActivityResult, where the picked
                // technician comes back. assignTechListModel is still null if getTechList has not
                // answered yet.
                startActivityForResult(techIntent, 242);
            }
        });
        // Requested without a spinner; the result is only kept for the picker, and a failure only
        // shows a message.
        getTechList();

    }

    private void getTechList() {
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.getTechnicianList(context, new ServerResponseInterface() {
                    @Override

                    public void OnSuccessFromServer(Object result) {
                        Log.d(TAG, "Response : " + result.toString());
                        globalFunctions.hideProgress();
                        if (result instanceof AssignTechListModel) {
                            // Any other result type leaves the earlier value, possibly null, in
                            // place.
                            assignTechListModel = (AssignTechListModel) result;

                        }
                    }

                    @Override
                    public void OnFailureFromServer(String errorMsg) {
                        globalFunctions.displayMessage(context, mainView, errorMsg);
                        Log.d(TAG, "Failure : " + errorMsg);
                    }

                    @Override
                    public void OnError(String errorMsg) {
                        globalFunctions.displayMessage(context, mainView, errorMsg);
                        Log.d(TAG, "Error : " + errorMsg);

                    }

                }, "GetSchedule"
        );
    }

    private void validateInput() {
        if (context != null) {
            // The checks run in order: a technician first, then at least one selected service. A
            // request is sent only when both pass.
            if (!GlobalFunctions.isNotNullValue(selectedTechId)) {
                GlobalFunctions.displayMessage(activity, mainView, getString(R.string.select_tech));
            } else if (!isAnyServiceSelected()) {
                GlobalFunctions.displayMessage(activity, mainView, getString(R.string.select_atleast_one_service));
            } else {
                if (categoryMainModel == null)
                    categoryMainModel = new CategoryMainModel();

                // RESPONSE is set on the same list model the user edited, and the technician id
                // travels beside it in a CategoryMainModel that is reused across taps.
                categoryListModel.setRESPONSE("category");
                categoryMainModel.setTechId(selectedTechId);
                categoryMainModel.setCategoryListModel(categoryListModel);

                updateServices(context, categoryMainModel);

            }
        }
    }

    private void updateServices(final Context context, CategoryMainModel categoryMainModel) {
        GlobalFunctions.showProgress(context, getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.updateServices(context, categoryMainModel, new ServerResponseInterface() {
            @Override

            public void OnSuccessFromServer(Object result) {
                globalFunctions.hideProgress();
                Log.d(TAG, "Response : " + result.toString());
                validateOutput(result);
            }

            @Override
            public void OnFailureFromServer(String errorMsg) {
                globalFunctions.hideProgress();
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Failure : " + errorMsg);
            }

            @Override
            public void OnError(String errorMsg) {
                globalFunctions.hideProgress();
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Error : " + errorMsg);

            }

        }, "UpdateServices");

    }

    private void validateOutput(Object result) {
        if (result instanceof StatusModel) {
            StatusModel statusModel = (StatusModel) result;
            // A false status keeps the user here with the server message; a true status opens the
            // confirmation dialog.
            if (!statusModel.isStatus()) {

                globalFunctions.displayMessage(activity, mainView, statusModel.getMessage());

            } else {

                showAlertMessage(statusModel.getMessage());
            }

        }

    }

    private void showAlertMessage(String message) {
        // The dialog cannot be cancelled, so OK is the only way out. OK closes any open
        // MyServicesActivity, starts a new one and then finishes this screen.
        final AlertDialog alertDialog = new AlertDialog(context);
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.ic_logo_dark);
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                MyServicesActivity.closeThisActivity();
                Intent intent = new Intent(EditServicesActivity.this, MyServicesActivity.class);
                startActivity(intent);
                closeThisActivity();
            }
        });
        alertDialog.show();
    }

    /**
     * A category with a subcategory list holding at least one entry counts as chosen through those
     * subcategories; any other category counts through its own flag. A flag counts only when it
     * equals "1", ignoring case. Example: subcategories flagged "0" then "1" give true at the
     * second one, whatever the category's own flag says.
     */
    private boolean isAnyServiceSelected() {
        boolean isAnyServiceAvailable = false;
        if (categoryListModel != null) {
            int totalCategorySize = categoryListModel.getCategoryList().size();
            for (int i = 0; i < totalCategorySize; i++) {
                if (categoryListModel.getCategoryList().get(i).getSubCategoryListModel() != null) {
                    int subcateSize = categoryListModel.getCategoryList().get(i).getSubCategoryListModel().getSubCategoryListModels().size();
                    if (subcateSize > 0) {
                        for (int subIndex = 0; subIndex < subcateSize; subIndex++) {
                            if (categoryListModel.getCategoryList().get(i).getSubCategoryListModel().getSubCategoryListModels().get(subIndex).getSelected().equalsIgnoreCase("1")) {
                                isAnyServiceAvailable = true;
                                break;

                            }
                        }
                    } else {
                        if (categoryListModel.getCategoryList().get(i).getSelected().equalsIgnoreCase("1")) {
                            isAnyServiceAvailable = true;
                            break;

                        }

                    }
                } else {
                    if (categoryListModel.getCategoryList().get(i).getSelected().equalsIgnoreCase("1")) {
                        isAnyServiceAvailable = true;
                        break;

                    }

                }


                // Needed because the break inside the subcategory loop leaves only that loop;
                // without this check the scan would go on through the remaining categories.
                if (isAnyServiceAvailable)
                    break;
            }

        }
        return isAnyServiceAvailable;
    }

    private void initCategoryList() {
        // Each call builds a new adapter over the same list object and attaches it, so the view
        // redraws from what the list holds now.
        editServicesListAdapter = new EditServicesListAdapter(activity, list);
        category_recycler_view.setLayoutManager(categoryLayoutManager);
        category_recycler_view.setAdapter(editServicesListAdapter);
        synchronized (editServicesListAdapter) {
            editServicesListAdapter.notifyDataSetChanged();
        }
    }

    private void loadList(Context context) {
        GlobalFunctions.showProgress(context, context.getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.getCategoryList(context, new ServerResponseInterface() {
            @Override

            public void OnSuccessFromServer(Object result) {
                globalFunctions.hideProgress();
                CategoryListModel data = (CategoryListModel) result;
                setUpList(data);
            }

            @Override
            public void OnFailureFromServer(String errorMsg) {
                Log.d(TAG, "Failure : " + errorMsg);
                globalFunctions.hideProgress();
                globalFunctions.displayMessage(context, mainView, errorMsg);
                Log.d(TAG, "Failure : " + errorMsg);
            }

            @Override
            public void OnError(String errorMsg) {
                Log.d(TAG, "Error : " + errorMsg);
                globalFunctions.hideProgress();
                globalFunctions.displayMessage(context, mainView, errorMsg);

            }

        }, "GetCategoryList");
    }

    private void setUpList(CategoryListModel data) {
        // The server's model replaces the current one before anything else happens. A null result
        // therefore leaves the screen unchanged but clears the model, and isAnyServiceSelected
        // then returns false.
        categoryListModel = data;
        if (categoryListModel != null && list != null) {
            list.clear();
            list.addAll(categoryListModel.getCategoryList());
            // An empty category list hides both the content and the update button, so nothing can
            // be submitted for that technician.
            if (list.size() > 0) {
                main_ll.setVisibility(View.VISIBLE);
                update_cardview.setVisibility(View.VISIBLE);
                initCategoryList();
            } else {

                main_ll.setVisibility(View.GONE);
                update_cardview.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeThisActivity();
    }

    public static void closeThisActivity() {
        if (activity != null)
            activity.finish();
    }

    @Override
    protected void onDestroy() {
        if (activity != null)
            activity = null;
        super.onDestroy();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        globalFunctions.hideProgress();

        // Only an OK result for request 242 is handled; a cancelled picker leaves the technician
        // and the list as they were.
        if (resultCode == Activity.RESULT_OK && requestCode == 242) {
            assignTechModel = (AssignTechModel) data.getExtras().getSerializable(TechListActivity.BUNDLE_TECH_MODEL);
            if (assignTechModel != null) {
                // The technician's id and name are recorded, and the category list is replaced
                // with the one the server returns for that id. Choices made under the earlier
                // technician go away with the old list.
                selectedTechId = assignTechModel.getId();
                tech_title_tv.setText(assignTechModel.getName());
                getServicesList(context, selectedTechId);
            }
        }

    }

    private void getServicesList(Context context, String selectedTechId) {
        GlobalFunctions.showProgress(context, context.getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        // This is the category request scoped to the technician id. On success setUpList swaps the
        // new list in; on failure the spinner is hidden, the message is shown and the current list
        // stays.
        servicesMethodsManager.getCategoryList(context, selectedTechId, new ServerResponseInterface() {
            @Override

            public void OnSuccessFromServer(Object result) {
                globalFunctions.hideProgress();
                CategoryListModel data = (CategoryListModel) result;
                setUpList(data);
            }

            @Override
            public void OnFailureFromServer(String errorMsg) {
                Log.d(TAG, "Failure : " + errorMsg);
                globalFunctions.hideProgress();
                globalFunctions.displayMessage(context, mainView, errorMsg);
                Log.d(TAG, "Failure : " + errorMsg);
            }

            @Override
            public void OnError(String errorMsg) {
                Log.d(TAG, "Error : " + errorMsg);
                globalFunctions.hideProgress();
                globalFunctions.displayMessage(context, mainView, errorMsg);

            }

        }, "GetCategoryList");
    }
}
