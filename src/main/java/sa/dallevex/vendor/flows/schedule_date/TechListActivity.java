/*
 * Lets the vendor pick one technician and hands the choice back to the caller. onCreate takes the
 * current technician and an optional ready-made list from the intent. With a list it fills the
 * page at once; without one, getTechList fetches the list and feeds it to setUpList. setUpList
 * marks the current technician by id, and a tap ends in OnClickInvoke, which sets the result and
 * finishes the page through the static reference.
 */
package sa.dallevex.vendor.flows.schedule_date;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.TechListAdapter;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnTechClickInvoke;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.AssignTechListModel;
import sa.dallevex.vendor.services.model.AssignTechModel;

/**
 * Technician picker: lists the company's technicians (the given list, else loaded here) with the
 * current one marked, and returns the tapped one as "BundleTechModel" with RESULT_OK.
 */
public class TechListActivity extends AppCompatActivity implements OnTechClickInvoke {
    public static final String TAG = "TechListActivity";
    public static final String BUNDLE_TECH_MODEL = "BundleTechModel";
    public static final String BUNDLE_TECH_LIST_MODEL = "BundleTechListModel";
    /**
     * Holds the page that last ran onCreate, so closeThisActivity can finish it; onDestroy clears
     * it only when it still points here.
     */
    private static Activity activity = null;
    Context context;
    View mainView;
    private ImageView back_iv;
    private RecyclerView recyclerView;
    /**
     * Null when the caller passes no technician, in which case none is marked.
     */
    AssignTechModel selectedTechModel = null;
    /**
     * Refilled in place by setUpList, so a second load replaces the entries instead of appending
     * to them.
     */
    List<AssignTechModel> list = new ArrayList<>();

    /**
     * Either argument may be null: no current technician means none is marked, and no list means
     * the list is fetched.
     */
    public static Intent newInstance(Activity activity, AssignTechModel assignTechModel, AssignTechListModel assignTechListModel) {
        Intent intent = new Intent(activity, TechListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_TECH_MODEL, assignTechModel);
        bundle.putSerializable(BUNDLE_TECH_LIST_MODEL, assignTechListModel);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tech_list_activity);
        context = this;
        activity = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }
        back_iv = findViewById(R.id.back_iv);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Anchor view for the messages shown on failure or error.
        mainView = back_iv;
        back_iv.setOnClickListener(view -> onBackPressed());
        selectedTechModel = (AssignTechModel) getIntent().getSerializableExtra(BUNDLE_TECH_MODEL);
        AssignTechListModel assignTechListModel = (AssignTechListModel) getIntent().getSerializableExtra(BUNDLE_TECH_LIST_MODEL);
        // The server is asked only when the caller passes no list, so a passed list is shown
        // exactly as given.
        if (assignTechListModel != null)
            setUpList(assignTechListModel);
        else
            getTechList();
    }

    private void getTechList() {
        GlobalFunctions.showProgress(activity, getString(R.string.loading));
        new ServicesMethodsManager().getTechnicianList(context, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object object) {
                GlobalFunctions.hideProgress();
                // The raw response is logged before the type check; a response of any other type
                // shows nothing.
                Log.d(TAG, "Response : " + object.toString());
                if (object instanceof AssignTechListModel)
                    setUpList((AssignTechListModel) object);
            }

            @Override
            public void OnFailureFromServer(String message) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessage(context, mainView, message);
                Log.d(TAG, "Failure : " + message);
            }

            @Override
            public void OnError(String message) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessage(context, mainView, message);
                Log.d(TAG, "Error : " + message);
            }
        }, "GetTechList");
    }

    private void setUpList(AssignTechListModel assignTechListModel) {
        list.clear();
        list.addAll(assignTechListModel.getAssignTechList());
        // Marking is by id, so the technician with the current one's id is highlighted even when
        // it is a different object.
        String selectedId = selectedTechModel != null ? selectedTechModel.getId() : null;
        recyclerView.setAdapter(new TechListAdapter(activity, list, selectedId, this));
    }

    /**
     * The position is not used. The result carries the tapped model under the same key the current
     * technician came in on, so the caller reads it back with BUNDLE_TECH_MODEL. Pressing back
     * sets no result, and the caller gets the default canceled one.
     */
    @Override
    public void OnClickInvoke(int position, AssignTechModel assignTechModel) {
        Intent intent = new Intent();
        intent.putExtra(BUNDLE_TECH_MODEL, assignTechModel);
        setResult(RESULT_OK, intent);
        closeThisActivity();
    }

    /**
     * Does nothing when no page is held.
     */
    public static void closeThisActivity() {
        if (activity != null)
            activity.finish();
    }

    @Override
    protected void onDestroy() {
        if (activity == this)
            activity = null;
        super.onDestroy();
    }
}
