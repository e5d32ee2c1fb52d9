/*
 * Picker screen: lists the titles of the sub categories passed through newInstance and returns the
 * tapped model as an activity result. The titles list is built in the same order as
 * subCategoryList, so a tapped row's position is also the index of its model. A static reference
 * to the running instance lets closeThisActivity be called from elsewhere.
 */
package sa.dallevex.vendor.flows.add_parts.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.services.model.SubCategoryListModel;
import sa.dallevex.vendor.services.model.SubCategoryModel;

/**
 * Lists the sub categories given and returns the one tapped under
 * AddPartsActivity.BUNDLE_SUB_CATEGORY_MODEL.
 */
public class SubCategoryListActivity extends AppCompatActivity {
    public static final String TAG = "SubCategoryListActivity";
    public static final String BUNDLE_SUB_CATEGORY_LIST_MODEL = "BundleSubCategoryListModel";
    /**
     * The instance created last; onDestroy clears it so the static field does not keep a destroyed
     * screen.
     */
    private static Activity activity;
    private final List<SubCategoryModel> subCategoryList = new ArrayList<>();

    public static Intent newInstance(Activity activity, SubCategoryListModel subCategoryListModel) {
        Intent intent = new Intent(activity, SubCategoryListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_SUB_CATEGORY_LIST_MODEL, subCategoryListModel);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_category_list_activity);
        activity = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }
        ImageView back_iv = findViewById(R.id.back_iv);
        ListView sub_category_lv = findViewById(R.id.sub_category_lv);
        // Read back as Serializable, matching how newInstance stored it.
        SubCategoryListModel subCategoryListModel = (SubCategoryListModel) getIntent().getSerializableExtra(BUNDLE_SUB_CATEGORY_LIST_MODEL);
        List<String> titles = new ArrayList<>();
        // A missing model or missing list leaves both lists empty, and the screen shows no rows.
        if (subCategoryListModel != null && subCategoryListModel.getSubCategoryListModels() != null) {
            subCategoryList.addAll(subCategoryListModel.getSubCategoryListModels());
            for (SubCategoryModel subCategoryModel : subCategoryList)
                titles.add(subCategoryModel.getTitle());
        }
        sub_category_lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        sub_category_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The chosen model goes back under AddPartsActivity's key with RESULT_OK; leaving
                // by back sets no result, which the caller receives as RESULT_CANCELED.
                intent.putExtra(AddPartsActivity.BUNDLE_SUB_CATEGORY_MODEL, subCategoryList.get(position));
                setResult(RESULT_OK, intent);
                // Finishes through the static reference, which points at this instance while it is
                // the latest one created.
                closeThisActivity();
            }
        });
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public static void closeThisActivity() {
        if (activity != null)
            activity.finish();
    }

    @Override
    protected void onDestroy() {
        // Clears only when the field still points here, so a newer instance created before this
        // one was destroyed stays reachable.
        if (activity == this)
            activity = null;
        super.onDestroy();
    }
}
