/*
 * Shows a read-only price list built once from the sub categories the caller hands in, with no
 * server call.
 */
package sa.dallevex.vendor.flows.service_price;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import sa.dallevex.vendor.adapters.ServicePriceListAdapter;
import sa.dallevex.vendor.services.model.SubCategoryListModel;
import sa.dallevex.vendor.services.model.SubCategoryModel;

/**
 * The services of a category's sub categories with their prices.
 */
public class ServicePriceActivity extends AppCompatActivity {
    public static final String TAG = "ServicePriceActivity";
    /**
     * Key under which newInstance stores the list and onCreate reads it back.
     */
    public static final String BUNDLE_SUB_CATEGORY_LIST_MODEL = "BundleSubCategoryListModel";
    /**
     * Filled once in onCreate before the adapter is attached, and not changed afterwards.
     */
    private final List<SubCategoryModel> list = new ArrayList<>();

    public static Intent newInstance(Activity activity, SubCategoryListModel subCategoryListModel) {
        Intent intent = new Intent(activity, ServicePriceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_SUB_CATEGORY_LIST_MODEL, subCategoryListModel);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_price_activity);
        // As on the other pages, the bar color can only be set from API 21, and it needs both
        // window flags adjusted first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }
        ImageView back_iv = findViewById(R.id.back_iv);
        RecyclerView services_recycler_view = findViewById(R.id.services_recycler_view);
        // Without the extra the list stays empty and the page shows no rows.
        SubCategoryListModel subCategoryListModel = (SubCategoryListModel) getIntent().getSerializableExtra(BUNDLE_SUB_CATEGORY_LIST_MODEL);
        if (subCategoryListModel != null)
            list.addAll(subCategoryListModel.getSubCategoryListModels());
        services_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the list after it is filled, so no change notice is needed.
        services_recycler_view.setAdapter(new ServicePriceListAdapter(this, list));
        back_iv.setOnClickListener(view -> onBackPressed());
    }
}
