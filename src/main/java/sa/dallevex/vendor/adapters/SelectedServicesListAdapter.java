/*
 * Shows one row per category in a RecyclerView, with its image, its title and a line summing up
 * which of its sub categories are selected. RecyclerView calls onCreateViewHolder to inflate
 * selected_services_list_adapter rows and onBindViewHolder to fill each one by position. The
 * summary reads each sub category's selected flag. It shows the all_services string when every one
 * is flagged, and otherwise the selected titles joined by GlobalFunctions.getStringFromList. The
 * list is stored by reference, not copied, so the owner's later changes show only after it
 * notifies the adapter.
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

import sa.dallevex.vendor.AppController;
import sa.dallevex.vendor.R;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.global.GlobalVariables;
import sa.dallevex.vendor.services.model.CategoryModel;
import sa.dallevex.vendor.view.SeparateProgress;

public class SelectedServicesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final List<CategoryModel> list;
    public static final String TAG = SelectedServicesListAdapter.class.getSimpleName();
    /**
     * Holds the most recently inflated row. Each onCreateViewHolder call overwrites it, and the
     * rows themselves are held by their ViewHolders.
     */
    private View mainView;
    private GlobalVariables globalVariables;
    private GlobalFunctions globalFunctions;

    public SelectedServicesListAdapter(Activity activity, List<CategoryModel> data) {
        this.activity = activity;
        this.list = data;
        // Both helpers are fetched from the AppController singleton once, when the adapter is
        // built.
        globalVariables = AppController.getInstance().getGlobalVariables();
        globalFunctions = AppController.getInstance().getGlobalFunctions();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mainView = LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_services_list_adapter, parent, false);
        return new ViewHolder(mainView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The model is read before the holder type check, so position must be a valid index into
        // list.
        final CategoryModel model = list.get(position);
        if (viewHolder instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            // The image is loaded only when the path passes isNotNullValue, else the view is
            // emptied. The progress indicator comes from SeparateProgress.setProgress.
            if (GlobalFunctions.isNotNullValue(model.getImage())) {
                SeparateProgress.loadImage(holder.category_iv, model.getImage(), SeparateProgress.setProgress(activity));
            } else {
                SeparateProgress.clearImage(holder.category_iv, 0);
            }
            if (model.getTitle() != null) {
                holder.category_name_tv.setText(model.getTitle());
            }


            // A new list on each bind, so titles from an earlier row never leak into this row's
            // summary.
            final List<String> titleList = new ArrayList<>();
            titleList.clear();
            if (model.getSubCategoryListModel() != null) {
                int subServiceListSize = model.getSubCategoryListModel().getSubCategoryListModels().size();
                if (subServiceListSize > 0) {

                    for (int i = 0; i < subServiceListSize; i++) {
                        if (model.getSubCategoryListModel().getSubCategoryListModels().get(i).getSelected().equalsIgnoreCase("1")) {
                            titleList.add(model.getSubCategoryListModel().getSubCategoryListModels().get(i).getTitle());
                        }
                    }
                    // With three sub categories all flagged "1", titleList holds 3 entries,
                    // matching size 3, so the row reads all_services. With only two flagged, the
                    // two titles go to getStringFromList instead. With none flagged, an empty list
                    // is passed.
                    if (titleList.size() == subServiceListSize) {
                        holder.services_name_tv.setText(activity.getString(R.string.all_services));
                    } else {
                        // If getStringFromList throws for any reason, the summary falls back to an
                        // empty text.
                        try {
                            holder.services_name_tv.setText(GlobalFunctions.getStringFromList(titleList));
                        } catch (Exception e) {
                            holder.services_name_tv.setText("");
                        }
                    }
                } else {
                    // With no sub categories, the category's own flag decides. When it is "1" the
                    // summary is blanked; otherwise the text view is not touched.
                    if (model.getSelected().equalsIgnoreCase("1")) {
                        holder.services_name_tv.setText("");
                    }
                }
            } else {
                if (model.getSelected().equalsIgnoreCase("1")) {
                    holder.services_name_tv.setText("");
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView category_iv;
        private TextView category_name_tv, services_name_tv;


        ViewHolder(View itemView) {
            super(itemView);
            category_iv = itemView.findViewById(R.id.category_iv);
            category_name_tv = itemView.findViewById(R.id.category_name_tv);
            services_name_tv = itemView.findViewById(R.id.services_name_tv);

        }
    }
}
