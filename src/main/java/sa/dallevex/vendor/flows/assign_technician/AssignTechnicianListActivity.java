/*
 * Lets a vendor choose technicians for one order and send that assignment to the server. The order
 * arrives as a Serializable extra, and its id drives a technician-list request. The reply is
 * appended to the shared list field and shown through AssignTechListAdapter, while
 * ProgressRelativeLayout switches between the content, empty and error pages. The order's tech
 * count picks single mode, where tapping a row reaches OnClickInvoke, or multi mode, where the
 * Continue card checks the ticked rows. Both paths build a PostAssignTechMainModel and open a
 * confirmation dialog whose submit posts it. The reply then ends the flow with a success dialog,
 * shows a message, or sends a returned technician list back through the same dialog with flag "0".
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
import androidx.cardview.widget.CardView;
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
import sa.dallevex.vendor.adapters.AssignTechListAdapter;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnAssignTechClickInvoke;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.global.GlobalVariables;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.AssignTechListModel;
import sa.dallevex.vendor.services.model.AssignTechModel;
import sa.dallevex.vendor.services.model.AssignTechResultMainModel;
import sa.dallevex.vendor.services.model.OrderModel;
import sa.dallevex.vendor.services.model.PostAssignTechMainModel;
import sa.dallevex.vendor.services.model.PostTechListModel;
import sa.dallevex.vendor.services.model.PostTechModel;
import sa.dallevex.vendor.view.AlertDialog;
import sa.dallevex.vendor.view.SeparateProgress;

/**
 * Implements the swipe-refresh callback and OnAssignTechClickInvoke. The latter is handed to each
 * adapter built in initRecyclerView as the row-click callback.
 */
public class AssignTechnicianListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, OnAssignTechClickInvoke {

    public final static String TAG = "AssignTechListActivity";
    Context context;
    /**
     * Holds the live instance so the static closeThisActivity can finish it. It is set in onCreate
     * and cleared in onDestroy.
     */
    private static Activity activity;
    private ImageView back_iv;
    SwipeRefreshLayout swipe_container;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    View mainView;
    ProgressRelativeLayout progressActivity;
    //ExtraProgressBar
    DilatingDotsProgressBar progressBar;
    TextView category_name_tv, header_tv;
    AssignTechListAdapter adapter;
    /**
     * The one list that the adapter and the GlobalFunctions selection helpers both read. setUpList
     * only appends to it, so every reload clears it first.
     */
    List<AssignTechModel> list = new ArrayList<>();
    /**
     * Copied from the order model, then sent with the list request and set on every
     * PostAssignTechMainModel built here.
     */
    String orderId = null;
    GlobalFunctions globalFunctions = null;
    private CardView continue_cardview;
    GlobalVariables globalVariables = null;
    /**
     * Key under which newInstance stores the order and under which onCreate reads it back.
     */
    public final static String BUNDLE_ORDER_MODEL = "BundleOrderModel";
    OrderModel orderModel = null;
    LayoutInflater layoutInflater;
    /**
     * Stays false when the order has no tech count. It is read whenever an adapter is built, so it
     * must be decided before initRecyclerView runs.
     */
    boolean isMultiSelection = false;

    /**
     * Packs the order as a Serializable extra. onCreate casts it back to OrderModel, so the object
     * put here must be one.
     */
    public static Intent newInstance(Context context, OrderModel orderModel) {
        Intent intent = new Intent(context, AssignTechnicianListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_ORDER_MODEL, orderModel);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.completed_requests_activity);
        context = this;
        activity = this;
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        // The translucent flag is cleared because a translucent status bar would not show the
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Colored status bar
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }
        back_iv = findViewById(R.id.back_iv);
        swipe_container = findViewById(R.id.swipe_container);
        recyclerView = findViewById(R.id.recycler_view);
        // Created once and reused by every initRecyclerView call, which lets its saved scroll
        // state carry across adapter swaps.
        linearLayoutManager = new LinearLayoutManager(activity);
        progressActivity = findViewById(R.id.details_progressActivity);
        progressBar = findViewById(R.id.extraProgressBar);
        category_name_tv = findViewById(R.id.category_name_tv);
        header_tv = findViewById(R.id.header_tv);
        continue_cardview = findViewById(R.id.continue_cardview);
        layoutInflater = activity.getLayoutInflater();
        // Without the extra, orderModel stays null. No list request is made, the mode stays
        // single, and the Continue card keeps the visibility set in the layout.
        if (getIntent().hasExtra(BUNDLE_ORDER_MODEL)) {
            orderModel = (OrderModel) getIntent().getSerializableExtra(BUNDLE_ORDER_MODEL);
        } else {
            orderModel = null;
        }
        if (orderModel != null) {
            // The list is cleared before loading because setUpList appends the reply instead of
            // replacing it.
            if (orderModel.getOrderId() != null) {
                orderId = orderModel.getOrderId();
                list.clear();
                assignTechnicianList(context);
            }
            // A tech count of "1", in any case, gives single mode. Any other non-empty value, for
            // example "3", gives multi mode.
            if (GlobalFunctions.isNotNullValue(orderModel.getTechCount())) {
                if (orderModel.getTechCount().equalsIgnoreCase("1")) {
                    isMultiSelection = false;
                } else {
                    isMultiSelection = true;
                }
            }
            // The card appears only in multi mode. In single mode a technician is assigned by
            // tapping a row, which arrives through OnClickInvoke.
            if (isMultiSelection) {
                continue_cardview.setVisibility(View.VISIBLE);
            } else {
                continue_cardview.setVisibility(View.GONE);
            }
        }
        category_name_tv.setVisibility(View.VISIBLE);
        header_tv.setText(activity.getString(R.string.assign_technician));
        // The back button serves as the anchor view for messages shown with displayMessage.
        mainView = back_iv;
        //To Initiate Recycler View
        initRecyclerView();
        //Swipe to Refresh
        swipe_container.setOnRefreshListener(this);
        //Customizing Swipe Refresh Layout
        swipe_container.setColorSchemeResources(R.color.fab_color_normal, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);
        // Replaces this activity, set just above, as the refresh listener. Both paths end in
        // refreshList, so swiping behaves the same either way.
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });

        //Back Button Action
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through the same static close used after a successful assignment.
                onBackPressed();
            }
        });
        //Continue Button
        continue_cardview.setOnClickListener(new View.OnClickListener() {
            // Two checks run in order: at least one row must be ticked, then the ticked set must
            // pass isValidTechnicianSelected against the order's tech count. A post model is built
            // only when both pass.
            @Override
            public void onClick(View v) {
                //Validate Selected List
                if (GlobalFunctions.isTechnicianSelected(list)) {
                    //Validate Orders According to Tech Count
                    if (GlobalFunctions.isValidTechnicianSelected(list,orderModel.getTechCount())) {
                        //Set Up Multi Select Data
                        PostAssignTechMainModel postAssignTechMainModel = new PostAssignTechMainModel();
                        postAssignTechMainModel.setOrderId(orderId);
                        PostTechListModel postTechListModel = new PostTechListModel();
                        List<PostTechModel> postTechModelList = GlobalFunctions.getSelectedTechList(list);
                        postTechListModel.setPostTechList(postTechModelList);
                        postAssignTechMainModel.setPostTechList(postTechListModel);
                        // The number of selected entries, which the dialog uses to choose its
                        // wording. With 3 selected it reads "<name> and 2 other technicians".
                        int techCount = postTechListModel.getPostTechList().size();
                        AssignTechModel assignTechModel = GlobalFunctions.getSelectedTech(list);
                        // For a multi-selection, the dialog shows the technician returned by
                        // getSelectedTech, plus a count of the others.
                        openAlertDialog(activity, assignTechModel, postAssignTechMainModel, techCount, "1");
                    } else {
                        // The message quotes the order's tech count as the limit.
                        GlobalFunctions.displayMessage(activity, mainView, "You can't select more than " + orderModel.getTechCount() + " technicians");
                    }
                } else {
                    GlobalFunctions.displayMessage(activity, mainView, getString(R.string.select_tech));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows a blocking progress view, then asks for the technicians for orderId. Each of the three
     * callbacks hides the progress and stops the swipe spinner first, so neither stays on screen
     * after a reply. Success passes the reply to setUpList. Failure and error show the error page,
     * whose Try Again button reloads the list.
     */
    private void assignTechnicianList(final Context context) {
        GlobalFunctions.showProgress(activity, getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.assignTechnicianList(context, orderId, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object output) {
                if (context != null) {
                    GlobalFunctions.hideProgress();
                    if (swipe_container.isRefreshing()) {
                        swipe_container.setRefreshing(false);
                    }
                    Log.d(TAG, "Response: " + output.toString());
                    // The cast expects the manager to deliver an AssignTechListModel for this
                    // request. Any other type would throw ClassCastException here.
                    AssignTechListModel assignTechListModel = (AssignTechListModel) output;
                    setUpList(assignTechListModel);
                }
            }

            @Override
            public void OnFailureFromServer(String output) {
                if (context != null) {
                    GlobalFunctions.hideProgress();
                    if (swipe_container.isRefreshing()) {
                        swipe_container.setRefreshing(false);
                    }
                    showErrorPage();
                    Log.d(TAG, "Failure : " + output);
                }
            }

            @Override
            public void OnError(String output) {
                if (context != null) {
                    GlobalFunctions.hideProgress();
                    if (swipe_container.isRefreshing()) {
                        swipe_container.setRefreshing(false);
                    }
                    showErrorPage();
                    Log.d(TAG, "Error : " + output);
                }
            }
        }, "CompletedRequestList");
    }

    /**
     * Appends the fetched technicians to the shared list. If the model or its list is null,
     * nothing changes and the page stays in its current state. An empty result shows the empty
     * page; otherwise a new adapter is built and the content page is shown.
     */
    private void setUpList(AssignTechListModel assignTechListModel) {
        if (assignTechListModel != null && assignTechListModel.getAssignTechList() != null) {
            list.addAll((assignTechListModel.getAssignTechList()));
            // Tells the adapter that is still attached that the list changed, before
            // initRecyclerView replaces it.
            if (adapter != null) {
                synchronized (adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
            if (list.size() <= 0) {
                showEmptyPage();
            } else {
                initRecyclerView();
                showContent();
            }
        }
    }

    /**
     * Builds a fresh adapter around the shared list, using the current isMultiSelection value. It
     * runs once in onCreate with an empty list and again after each non-empty load. The layout
     * manager's state is captured before the adapter swap and restored after it, so the scroll
     * position survives the rebuild.
     */
    public void initRecyclerView() {
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        linearLayoutManager.onSaveInstanceState();
        Parcelable parcelable = linearLayoutManager.onSaveInstanceState();
        adapter = new AssignTechListAdapter(activity, list, isMultiSelection, AssignTechnicianListActivity.this);
        recyclerView.setAdapter(adapter);
        linearLayoutManager.onRestoreInstanceState(parcelable);
    }

    /**
     * Toggles both the view's visibility and the dots animation, guarded in case the layout has no
     * such view.
     */
    private void showExtraLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.showNow();
        }
    }

    /**
     * Reverses showExtraLoading: the view is hidden and the animation stopped.
     */
    private void hideExtraLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            progressBar.hideNow();
        }
    }

    /**
     * Switches the progress layout to the list content, guarded the same way as the other page
     * switches.
     */
    private void showContent() {
        if (progressActivity != null) {
            progressActivity.showContent();
        }
    }

    //Empty List
    private void showEmptyPage() {
        // Shown when a load succeeds with no technicians.
        if (progressActivity != null) {
            progressActivity.showEmpty(getResources().getDrawable(R.drawable.ic_logo),
                    getString(R.string.emptyRequestListMessage), "");
        }
    }


    //InternetConnection Error Message
    private void showErrorPage() {
        // The Try Again button calls refreshList, so the list is cleared and requested again
        // rather than left with stale rows.
        if (progressActivity != null) {
            progressActivity.showError(getResources().getDrawable(R.drawable.app_icon),
                    getString(R.string.noConnection),
                    getString(R.string.noConnectionErrorMessage),
                    getString(R.string.tryAgain),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //Refresh The List
                            refreshList();
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        closeThisActivity();
    }

    /**
     * Static so the success dialog and the back handling can finish whichever instance is live. It
     * does nothing when onDestroy has already cleared the reference.
     */
    public static void closeThisActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the static reference so the destroyed activity is no longer held. A later
        // closeThisActivity call then does nothing.
        if (activity != null) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Same reload as the anonymous listener set in onCreate.
        refreshList();
    }

    private void refreshList() {
        list.clear();
        assignTechnicianList(context);
    }

    /**
     * The single-mode path. It builds a one-entry post model with flag "1" and a count of 1, so
     * the dialog shows only the tapped technician's name.
     */
    @Override
    public void OnClickInvoke(int position, AssignTechModel assignTechModel) {
        //Set Up Single Selection
        PostAssignTechMainModel postAssignTechMainModel = new PostAssignTechMainModel();
        postAssignTechMainModel.setOrderId(orderId);
        PostTechListModel postTechListModel = new PostTechListModel();
        List<PostTechModel> postTechModelList = new ArrayList<>();
        PostTechModel postTechModel = new PostTechModel();
        postTechModel.setFlag("1");
        postTechModel.setId(assignTechModel.getId());
        postTechModelList.add(postTechModel);
        postTechListModel.setPostTechList(postTechModelList);
        postAssignTechMainModel.setPostTechList(postTechListModel);
        int techCount = 1;
        openAlertDialog(activity, assignTechModel, postAssignTechMainModel, techCount, "1");
    }

    /**
     * Posts the assignment through multiAssignTechnician for both single and multi picks. The
     * technician shown in the dialog is passed on to validateOutput, so a repeat dialog can show
     * the same picture and name. Failure and error show the error page, whose Try Again reloads
     * the list and does not resend the assignment.
     */
    private void assignTechnician(final Context context, final AssignTechModel assignTechModel, final PostAssignTechMainModel postAssignTechMainModel, String flag) {
        // Each technician goes with the dialog's flag: "0" confirms a list the server sent back.
        for (PostTechModel postTechModel : postAssignTechMainModel.getPostTechList().getPostTechList())
            postTechModel.setFlag(flag);
        GlobalFunctions.showProgress(activity, getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.multiAssignTechnician(context, postAssignTechMainModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object output) {
                if (context != null) {
                    GlobalFunctions.hideProgress();
                    Log.d(TAG, "Response: " + output.toString());
                    AssignTechResultMainModel assignTechResultMainModel = (AssignTechResultMainModel) output;
                    validateOutput(assignTechResultMainModel, assignTechModel);
                }
            }

            @Override
            public void OnFailureFromServer(String output) {
                if (context != null) {
                    GlobalFunctions.hideProgress();
                    showErrorPage();
                    Log.d(TAG, "Failure : " + output);
                }
            }

            @Override
            public void OnError(String output) {
                if (context != null) {
                    GlobalFunctions.hideProgress();
                    showErrorPage();
                    Log.d(TAG, "Error : " + output);
                }
            }
        }, "ASSIGN_Tech_List");
    }

    /**
     * Handles three outcomes. A true status shows the server message in a dialog that closes the
     * activity. A false status with a returned technician list asks for confirmation again. A
     * false status with no list shows the server message as a plain notice.
     */
    private void validateOutput(Object result, AssignTechModel assignTechModel) {
        if (result instanceof AssignTechResultMainModel) {
            AssignTechResultMainModel assignTechResultMainModel = (AssignTechResultMainModel) result;
            if (assignTechResultMainModel != null) {
                if (assignTechResultMainModel.isStatus()) {
                    openAlertDialog(assignTechResultMainModel.getMessage());//Success Msg
                } else {
                    //Server returned a technician list to confirm again
                    if (assignTechResultMainModel.getPostTechList() != null && assignTechResultMainModel.getPostTechList().getPostTechList().size() > 0) {
                        // The returned entries are copied with copyTechList into a new post model
                        // for the same order. The dialog count is the returned size: 2 entries
                        // gives "<name> and 1 other technicians". Submitting that dialog sends the
                        // list with flag "0".
                        PostAssignTechMainModel postAssignTechMainModel = new PostAssignTechMainModel();
                        postAssignTechMainModel.setOrderId(orderId);
                        PostTechListModel postTechListModel = new PostTechListModel();
                        postTechListModel.setPostTechList(GlobalFunctions.copyTechList(assignTechResultMainModel.getPostTechList().getPostTechList()));
                        postAssignTechMainModel.setPostTechList(postTechListModel);
                        int techCount = assignTechResultMainModel.getPostTechList().getPostTechList().size();
                        openAlertDialog(activity, assignTechModel, postAssignTechMainModel, techCount, "0");
                    } else {//Error Msg
                        GlobalFunctions.displayMessage(activity, mainView, assignTechResultMainModel.getMessage());
                    }
                }
            }
        }
    }

    /**
     * The success dialog is not cancelable, so only OK dismisses it, and OK also finishes the
     * activity.
     */
    private void openAlertDialog(String message) {
        final AlertDialog alertDialog = new AlertDialog(context);
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.ic_logo_dark);
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                closeThisActivity();
            }
        });
        alertDialog.show();
    }

    /**
     * The confirmation dialog, which can be cancelled. A count of 1 shows the technician's own
     * name; any other count adds "and N other technicians". The image and the name texts are set
     * only when the values are non-empty. Cancel only dismisses, so nothing is sent. Submit
     * dismisses and then posts the same model with the flag this dialog was opened with.
     */
    private void openAlertDialog(final Context context, final AssignTechModel assignTechModel, final PostAssignTechMainModel postAssignTechMainModel, int techCount, final String flag) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        View dialogView = layoutInflater.inflate(R.layout.alert_custom_dialog_assign_technician, null, false);
        builder.setView(dialogView);
        builder.setCancelable(true);
        final android.app.AlertDialog dialog = builder.create();

        ImageView item_iv = dialogView.findViewById(R.id.item_iv);
        TextView title_tv = dialogView.findViewById(R.id.title_tv);
        TextView assign_title_tv = dialogView.findViewById(R.id.assign_title_tv);
        RatingBar ratingBar = dialogView.findViewById(R.id.ratingBar);
        TextView cancel_tv = dialogView.findViewById(R.id.cancel_tv);
        TextView submit_tv = dialogView.findViewById(R.id.submit_tv);
        if (techCount == 1) {
            if (GlobalFunctions.isNotNullValue(assignTechModel.getImage())) {
                SeparateProgress.loadImage(item_iv, assignTechModel.getImage(), SeparateProgress.setProgress(activity));
            }
            if (GlobalFunctions.isNotNullValue(assignTechModel.getName())) {
                title_tv.setText(assignTechModel.getName());
                assign_title_tv.setText("" + activity.getString(R.string.sure_assign) + " " + assignTechModel.getName() + " " + activity.getString(R.string.for_this_job));
            }
        } else {
            // With a count of 4, otherCount is 3, and the picture and name are those of the one
            // technician passed in.
            int otherCount = techCount - 1;
            if (GlobalFunctions.isNotNullValue(assignTechModel.getImage())) {
                SeparateProgress.loadImage(item_iv, assignTechModel.getImage(), SeparateProgress.setProgress(activity));
            }
            if (GlobalFunctions.isNotNullValue(assignTechModel.getName())) {
                title_tv.setText("" + assignTechModel.getName() + " and " + otherCount + " other technicians");
                assign_title_tv.setText("" + activity.getString(R.string.sure_assign) + " " + assignTechModel.getName() + " and  " + otherCount + " other technicians " + activity.getString(R.string.for_this_job));
            }

        }

        if (flag.equalsIgnoreCase("0")) {

        } else {

        }
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                assignTechnician(context, assignTechModel, postAssignTechMainModel, flag);
            }
        });
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
