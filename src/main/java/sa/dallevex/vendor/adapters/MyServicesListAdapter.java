/*
 * Binds a caller-owned list of CategoryModel entries to my_services_list_adapter rows. The
 * isCompanyLogin argument is not stored. Each bind rebuilds the sub category summary from the
 * model, so a change to a category's selections shows once the caller notifies the adapter. Taps
 * change nothing here; they only pass position and category to OnServiceClickInvoke.
 */
package sa.dallevex.vendor.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnServiceClickInvoke;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.model.CategoryModel;
import sa.dallevex.vendor.services.model.SubCategoryModel;
import sa.dallevex.vendor.view.SeparateProgress;

/**
 * The account's service categories, each with its selected sub categories; a tap reports the
 * category to the listener. Company and individual rows look the same.
 */
public class MyServicesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "MyServicesListAdapter";
    private final Activity activity;
    private final List<CategoryModel> list;
    /**
     * Called on every row tap, so it must be set.
     */
    OnServiceClickInvoke listener;

    public MyServicesListAdapter(Activity activity, List<CategoryModel> list, boolean isCompanyLogin, OnServiceClickInvoke listener) {
        this.activity = activity;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_services_list_adapter, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            final CategoryModel item = list.get(position);

            // The icon is loaded only when GlobalFunctions.isNotNullValue accepts the URL.
            if (GlobalFunctions.isNotNullValue(item.getImage())) {
                SeparateProgress.loadImage(holder.category_iv, item.getImage(), SeparateProgress.setProgress(activity));
            }
            holder.category_name_tv.setText(item.getTitle());
            // The titles of the selected sub categories, joined with ", ".
            List<String> titles = new ArrayList<>();
            // A category without a sub category model leaves the title list empty.
            if (item.getSubCategoryListModel() != null) {
                for (SubCategoryModel subCategoryModel : item.getSubCategoryListModel().getSubCategoryListModels()) {
                    // Only the exact string "1" counts as selected, and "1".equals also takes a
                    // null flag without throwing. Example: sub categories A "1", B "0" and C "1"
                    // give the titles A and C.
                    if ("1".equals(subCategoryModel.getSelected()))
                        titles.add(subCategoryModel.getTitle());
                }
            }
            holder.services_tv.setText(GlobalFunctions.getStringFromList(titles));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured at bind time together with that category.
                    listener.OnClickInvoke(position, item);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView category_iv;
        private TextView category_name_tv, services_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            category_iv = itemView.findViewById(R.id.category_iv);
            category_name_tv = itemView.findViewById(R.id.category_name_tv);
            services_tv = itemView.findViewById(R.id.services_tv);
        }
    }
}
