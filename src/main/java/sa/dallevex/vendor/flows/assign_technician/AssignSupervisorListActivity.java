/*
 * Lists the supervisors available for one order and lets the user assign one. The order id comes
 * from the intent's OrderModel; getSupervisorList fetches the list, and setUpList fills the shared
 * list and switches the progress layout between content, empty and error. A swipe or the error
 * page's retry clears the list and fetches again. Tapping a row opens a confirmation dialog that
 * posts the order id, the supervisor id and a flag. If the server answers with a false status and
 * extra "1", the dialog reopens and resends with flag "0". A true status shows a message whose OK
 * closes the screen through the static activity reference.
 */
package sa.dallevex.vendor.flows.assign_technician;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.vlonjatg.progressactivity.ProgressRelativeLayout;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.AppController;
import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.AssignSupListAdapter;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnAssignTechClickInvoke;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.global.GlobalVariables;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.AssignTechListModel;
import sa.dallevex.vendor.services.model.AssignTechModel;
import sa.dallevex.vendor.services.model.OrderModel;
import sa.dallevex.vendor.services.model.PostSupervisorModel;
import sa.dallevex.vendor.services.model.StatusModel;
import sa.dallevex.vendor.view.AlertDialog;
import sa.dallevex.vendor.view.SeparateProgress;

/**
 * Acts as both the swipe-refresh listener and the adapter's row-click callback (OnClickInvoke).
 */
public class AssignSupervisorListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, OnAssignTechClickInvoke {
    public static final String TAG = "AssignSupListActivity";
    /**
     * Key shared by newInstance and onCreate for the OrderModel extra.
     */
    public static final String BUNDLE_ORDER_MODEL = "BundleOrderModel";
    Context context;
    /**
     * One list instance for the whole screen; setUpList and refreshList change it in place, and
     * each new adapter is built over it.
     */
    List<AssignTechModel> list = new ArrayList<>();
    AssignSupListAdapter adapter;
    View mainView;
    GlobalFunctions globalFunctions = null;
    GlobalVariables globalVariables = null;
    LayoutInflater layoutInflater;
    LinearLayoutManager linearLayoutManager;
    OrderModel orderModel = null;
    String orderId = null;
    TextView header_tv, category_name_tv;


    //UI View
    private static Activity activity = null;
    private ImageView back_iv;
    SwipeRefreshLayout swipe_container;
    RecyclerView recyclerView;
    ProgressRelativeLayout progressActivity;
    DilatingDotsProgressBar progressBar;


    public static Intent newInstance(Context ctx, OrderModel orderModel) {
        Intent intent = new Intent(ctx, AssignSupervisorListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_ORDER_MODEL, orderModel);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the completed_requests_activity layout; the header and subtitle texts are set in
        // code below.
        setContentView(R.layout.completed_requests_activity);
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
        back_iv = findViewById(R.id.back_iv);
        swipe_container = findViewById(R.id.swipe_container);
        recyclerView = findViewById(R.id.recycler_view);
        linearLayoutManager = new LinearLayoutManager(activity);
        progressActivity = findViewById(R.id.details_progressActivity);
        progressBar = findViewById(R.id.extraProgressBar);
        category_name_tv = findViewById(R.id.category_name_tv);
        header_tv = findViewById(R.id.header_tv);
        layoutInflater = activity.getLayoutInflater();

        if (getIntent().hasExtra(BUNDLE_ORDER_MODEL))
            orderModel = (OrderModel) getIntent().getSerializableExtra(BUNDLE_ORDER_MODEL);
        else orderModel = null;
        // The list is fetched only when the intent carries an order with an id; without one the
        // screen stays as initialized and the assign request has no order id.
        if (orderModel != null && orderModel.getOrderId() != null) {
            orderId = orderModel.getOrderId();
            getSupervisorList(context);
        }
        category_name_tv.setVisibility(View.VISIBLE);
        header_tv.setText(activity.getString(R.string.assign_supervisor));
        category_name_tv.setText(activity.getString(R.string.available_sup));
        mainView = back_iv;
        // Attaches an adapter over the still-empty list right away, so the view has one before any
        // reply arrives.
        initRecyclerView();
        // SwipeRefreshLayout keeps one listener, so the lambda set next replaces this one; both
        // paths call refreshList.
        swipe_container.setOnRefreshListener(this);
        swipe_container.setColorSchemeResources(R.color.fab_color_normal, android.R.color.holo_green_dark, android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);
        swipe_container.setOnRefreshListener(() -> {
            refreshList();
        });
        back_iv.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * @getSupervisorList.method used to call the getSupervisorList webService.
     * @param ctx
     */

    private void getSupervisorList(Context ctx) {
        // Each of the three callbacks hides this progress dialog and stops the swipe spinner if it
        // is running.
        GlobalFunctions.showProgress(activity, getString(R.string.loading));
        new ServicesMethodsManager().getSupervisorList(ctx, orderId, new ServerResponseInterface() {

            @Override
            public void OnSuccessFromServer(Object responseObject) {
                if (ctx != null) {
                    GlobalFunctions.hideProgress();
                    if (swipe_container.isRefreshing())
                        swipe_container.setRefreshing(false);
                    Log.d(TAG, "Response: " + responseObject.toString());
                    // Assumes a success reply is an AssignTechListModel; any other type fails this
                    // cast with a ClassCastException.
                    AssignTechListModel assignTechListModel = (AssignTechListModel) responseObject;
                    setUpList(assignTechListModel);
                }

            }

            @Override
            public void OnFailureFromServer(String failureMessage) {
                if (ctx != null) {
                    GlobalFunctions.hideProgress();
                    if (swipe_container.isRefreshing())
                        swipe_container.setRefreshing(false);
                    // Switches to the error page, whose retry button calls refreshList.
                    showErrorPage();
                    Log.d(TAG, "Failure : " + failureMessage);
                }
            }

            @Override
            public void OnError(String errorMessage) {

                if (ctx != null) {
                    GlobalFunctions.hideProgress();
                    if (swipe_container.isRefreshing())
                        swipe_container.setRefreshing(false);
                    showErrorPage();
                    Log.d(TAG, "Error : " + errorMessage);
                }
            }
        }, "CompletedRequestList");
    }


    /**
     * @setUpList.method used that set up list and call @initRecyclerView to initialize it .
     * @param assignTechnicianModel
     */

    private void setUpList(AssignTechListModel assignTechnicianModel) {
        // A null reply or a null inner list changes nothing, so the page keeps its current state.
        if (assignTechnicianModel != null && assignTechnicianModel.getAssignTechList() != null) {
            list.clear();
            list.addAll(assignTechnicianModel.getAssignTechList());
            // Tells the current adapter about the new contents before it may be replaced below.
            if (adapter != null) {
                synchronized (adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
            // For example, a reply with 0 supervisors shows the empty page, and one with 3 builds
            // a new adapter showing three rows.
            if (list.size() <= 0)
                showEmptyPage();
            else {
                initRecyclerView();
                showContent();
            }
        }
    }

    /**
     * @initRecyclerView.method used to initialize RecycleView.
     */

    public void initRecyclerView() {
        // Saves the layout manager's state before setting the new adapter and restores it after,
        // to keep the scroll position across rebuilds.
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        linearLayoutManager.onSaveInstanceState();
        Parcelable recyclerViewState;
        recyclerViewState = linearLayoutManager.onSaveInstanceState();
        adapter = new AssignSupListAdapter(activity, list, this);
        recyclerView.setAdapter(adapter);
        linearLayoutManager.onRestoreInstanceState(recyclerViewState);
    }


    private void showExtraLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.showNow();
        }
    }

    /**
     * @hideExtraLoading.method used to hide progressBar.
     */

    private void hideExtraLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            progressBar.hideNow();
        }
    }

    /**
     * @showContent.method used to show content.
     */

    private void showContent() {
        // These three helpers do nothing when the progress layout is missing from the inflated
        // view.
        if (progressActivity != null) {
            progressActivity.showContent();
        }
    }

    /**
     * @showEmptyPage.method used to show Empty Page.
     */

    private void showEmptyPage() {
        // The empty page shows the logo and the empty-list message, with an empty third argument.
        if (progressActivity != null) {
            progressActivity.showEmpty(getResources()
                            .getDrawable(R.drawable.ic_logo),
                    getString(R.string.emptyRequestListMessage),
                    "");
        }
    }

    /**
     * @showErrorPage.method used to show error page.
     */

    private void showErrorPage() {
        if (progressActivity != null) {
            // The retry button reloads the supervisor list in the same way a swipe does.
            progressActivity.showError(getResources()
                            .getDrawable(R.drawable.app_icon),
                    getString(R.string.noConnection),
                    getString(R.string.noConnectionErrorMessage), getString(R.string.tryAgain),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshList();
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super; the screen closes only through the static reference.
        closeThisActivity();
    }

    /**
     * @closeThisActivity.method used to finish this activity.
     */

    public static void closeThisActivity() {
        if (activity != null)
            activity.finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points at this instance, so a newer
        // instance's reference is kept.
        if (activity == this)
            activity = null;
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        refreshList();
    }

    /**
     * @refreshList.method used to refresh list.
     */

    private void refreshList() {
        // The list is cleared before the request, and the adapter told so. If the request fails,
        // it stays empty behind the error page.
        list.clear();
        // The adapter is notified at once, so the rows disappear while the request runs.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        getSupervisorList(context);
    }

    @Override
    public void OnClickInvoke(int position, AssignTechModel assignTechModel) {
        // "1" marks the first attempt; validateOutput may reopen the same dialog with "0".
        openAlertDialog(activity, assignTechModel, "1");
    }

    /**
     * @assignSupervisor.method used to call @assignSupervisor webService to assign supervisor.
     * @param ctx                  context
     * @param assignTechModel      model that has all onAssignTechClickInvoke interface data
     * @param postSupervisorModel  model that has all supervisor UI data
     * */

    private void assignSupervisor(Context ctx, AssignTechModel assignTechModel, PostSupervisorModel postSupervisorModel) {
        GlobalFunctions.showProgress(activity, getString(R.string.loading));
        new ServicesMethodsManager().assignSupervisor(ctx, postSupervisorModel, new ServerResponseInterface() {

            @Override
            public void OnSuccessFromServer(Object responseObject) {
                if (ctx != null) {
                    GlobalFunctions.hideProgress();
                    Log.d(TAG, "Response: " + responseObject.toString());
                    // Assumes the reply is a StatusModel; validateOutput checks the type again.
                    StatusModel statusModel = (StatusModel) responseObject;
                    validateOutput(statusModel, assignTechModel);
                }

            }

            @Override
            public void OnFailureFromServer(String failureMessage) {
                if (ctx != null) {
                    GlobalFunctions.hideProgress();
                    // A failed assignment shows the list's error page, whose retry reloads the
                    // list rather than resending the assignment.
                    showErrorPage();
                    Log.d(TAG, "Failure : " + failureMessage);
                }
            }

            @Override
            public void OnError(String errorMessage) {

                if (ctx != null) {
                    GlobalFunctions.hideProgress();
                    showErrorPage();
                    Log.d(TAG, "Error : " + errorMessage);
                }
            }
        }, "ASSIGN_Tech_List");
    }

    /**
     * @validateOutput.method used to validate output
     * @param statusModel       subClass that has all technician status data
     * @param assignTechModel   model that has all onAssignTechClickInvoke interface data
     */

    private void validateOutput(Object statusModel, AssignTechModel assignTechModel) {
        // Three outcomes: status false with extra "1" reopens the confirmation with flag "0"; any
        // other false status shows the server message against mainView; true shows a dialog whose
        // OK closes the screen.
        if (statusModel instanceof StatusModel) {
            StatusModel model = (StatusModel) statusModel;
            if (model != null) {
                if (!model.isStatus()) {
                    if (GlobalFunctions.isNotNullValue(model.getExtra()) && model.getExtra().equalsIgnoreCase("1"))
                        openAlertDialog(activity, assignTechModel, "0");
                    else
                        GlobalFunctions.displayMessage(activity, mainView, model.getMessage());

                } else {
                    openAlertDialog(model.getMessage());
                }
            }
        }
    }

    /**
     * @openAlertDialog.method used to open custom alert message with {@link String} as a parameter
     * @param message message to be shown
     */

    private void openAlertDialog(String message) {
        // Not cancelable, so OK is the only way out, and it always closes the screen.
        AlertDialog alertDialog = new AlertDialog(context);
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.ic_logo_dark);
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // when alert open, on click cancel alertDialog.
                alertDialog.dismiss();
                AssignSupervisorListActivity.closeThisActivity();
            }
        });
        alertDialog.show();

    }

    /**
     * @openAlertDialog.method used to open custom alert dialog
     * @param ctx                     context
     * @param assignTechModel         model that has all onAssignTechClickInvoke interface data
     * @param flag                    @flag used to determine this is the second attempt to open this function
     */

    private void openAlertDialog(Context ctx, AssignTechModel
            assignTechModel, String flag) {
        // Cancelable, and its cancel button only dismisses it, without any request.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        View promptView = layoutInflater.inflate(R.layout.alert_custom_dialog_assign_technician, null, false);
        builder.setView(promptView);
        builder.setCancelable(true);
        android.app.AlertDialog dialog = builder.create();
        ImageView itemImageView = promptView.findViewById(R.id.item_iv);
        TextView titleTv = promptView.findViewById(R.id.title_tv);
        TextView assignTitleTv = promptView.findViewById(R.id.assign_title_tv);
        RatingBar ratingBar = promptView.findViewById(R.id.ratingBar);
        TextView cancelTv = promptView.findViewById(R.id.cancel_tv);
        TextView submitTv = promptView.findViewById(R.id.submit_tv);
        // The image and the name lines are set only when isNotNullValue passes for each.
        if (GlobalFunctions.isNotNullValue(assignTechModel.getImage()))
            SeparateProgress.loadImage(itemImageView, assignTechModel.getImage(), SeparateProgress.setProgress(activity));
        if (GlobalFunctions.isNotNullValue(assignTechModel.getName())) {
            titleTv.setText(assignTechModel.getName());
            // Builds the prompt from the sure_assign text, the supervisor's name and the
            // for_this_job text.
            assignTitleTv.setText(activity.getString(R.string.sure_assign) + " " + assignTechModel.getName() + " " + activity.getString(R.string.for_this_job));
        }
        cancelTv.setOnClickListener(view -> dialog.dismiss());
        // The posted model takes orderId from the intent, the row's id and the flag this dialog
        // was opened with.
        submitTv.setOnClickListener(view -> {
            dialog.dismiss();
            PostSupervisorModel postSupervisorModel = new PostSupervisorModel();
            postSupervisorModel.setOrderId(orderId);
            postSupervisorModel.setSuperId(assignTechModel.getId());
            postSupervisorModel.setFlag(flag);
            assignSupervisor(ctx, assignTechModel, postSupervisorModel);
        });

        // Replaces the dialog window's default background with a transparent one, so only the
        // inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable
                (new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
