/*
 * Shows one checkbox per SubCategoryModel of a single category, nested inside an
 * EditServicesListAdapter row. On bind, the checkbox state comes from the item's own "0"/"1" flag,
 * or from the category's selectedAll flag when the adapter was built after a select all or
 * unselect all tap, and in that case the value is also written to the item. Each bind and each
 * user checkbox change reports through OnServiceItemClickInvoke.OnItemClickInvoke with the parent
 * row's holder and position, so the parent can refresh that row's controls. The list is the same
 * object held by the CategoryModel, so flag writes land in the parent's data.
 */
package sa.dallevex.vendor.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnServiceItemClickInvoke;
import sa.dallevex.vendor.services.model.CategoryModel;
import sa.dallevex.vendor.services.model.SubCategoryModel;

public class EditSubServicesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final static String TAG = "EditSubServicesList";
    private final Activity activity;
    OnServiceItemClickInvoke listener;
    /**
     * The parent row's index, passed back unchanged on every callback.
     */
    int categoryItemPosition;
    /**
     * Both flags are fixed for the life of this adapter, and the parent builds a new adapter each
     * time a bulk tap changes them.
     */
    boolean isSelectAllClicked;
    boolean isUnselectAllClicked;
    private final List<SubCategoryModel> list;

    /**
     * The parent row's holder, handed back so the parent updates that row and not another.
     */
    EditServicesListAdapter.ViewHolder mViewHolder;
    CategoryModel categoryModel;

    public EditSubServicesListAdapter(Activity activity, List<SubCategoryModel> serviceModelList,
                                      OnServiceItemClickInvoke listener, EditServicesListAdapter.ViewHolder holder,
                                      CategoryModel categoryModel, boolean isSelectAllClicked,
                                      boolean isUnselectAllClicked, int categoryItemPosition) {
        this.activity = activity;
        this.list = serviceModelList;
        this.listener = listener;
        this.mViewHolder = holder;

        this.categoryModel = categoryModel;
        this.isSelectAllClicked = isSelectAllClicked;
        this.isUnselectAllClicked = isUnselectAllClicked;
        this.categoryItemPosition = categoryItemPosition;

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.edit_sub_services_list_adapter,
                        viewGroup, false);
        // Each item view is wrapped in a holder that only looks up the checkbox.
        return new CityPercentageListViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewholder, final int position) {

        final SubCategoryModel item = list.get(position);

        if (viewholder instanceof CityPercentageListViewholder) {

            final CityPercentageListViewholder viewHolder = (CityPercentageListViewholder) viewholder;

            // A null title leaves whatever text the recycled checkbox already shows.
            if (item.getTitle() != null) {
                viewHolder.service_name_checkbox.setText(item.getTitle());
            }


            // The listener a recycled row still holds belongs to its previous item; it is dropped
            // before the checkbox is set, and set again for this item below.
            viewHolder.service_name_checkbox.setOnCheckedChangeListener(null);

            // In the normal case the item's own flag drives the checkbox. A value that is neither
            // "0" nor "1", including null, leaves the checkbox unchanged and sends no callback.
            // Because the listener was cleared above, setChecked here does not fire it, so the
            // callback is made explicitly.
            if (!isSelectAllClicked && !isUnselectAllClicked) {
                if (item.getSelected() != null) {
                    if (item.getSelected().equalsIgnoreCase("0")) {
                        item.setSelected("0");
                        viewHolder.service_name_checkbox.setChecked(false);
                        listener.OnItemClickInvoke(categoryItemPosition, item, mViewHolder);
                    } else if (item.getSelected().equalsIgnoreCase("1")) {
                        item.setSelected("1");
                        viewHolder.service_name_checkbox.setChecked(true);
                        listener.OnItemClickInvoke(categoryItemPosition, item, mViewHolder);
                    }
                }
            } else {
                // In the bulk case, the category's selectedAll flag overrides each item's flag. A
                // null categoryModel, or a null or unknown flag, leaves both the item and the
                // checkbox unchanged.
                if (categoryModel != null && categoryModel.getSelectedAll() != null) {
                    if (categoryModel.getSelectedAll().equalsIgnoreCase("0")) {
                        viewHolder.service_name_checkbox.setChecked(false);
                        item.setSelected("0");
                        listener.OnItemClickInvoke(categoryItemPosition, item, mViewHolder);
                    } else if (categoryModel.getSelectedAll().equalsIgnoreCase("1")) {
                        item.setSelected("1");
                        viewHolder.service_name_checkbox.setChecked(true);
                        listener.OnItemClickInvoke(categoryItemPosition, item, mViewHolder);
                    }
                }
            }


            // The listener is attached only after the state is set, so from here on it fires on
            // user taps. Checked writes "1", unchecked writes "0", and either way the parent is
            // told to recompute its row.
            viewHolder.service_name_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        item.setSelected("1");
                    } else {
                        item.setSelected("0");
                    }
                    listener.OnItemClickInvoke(categoryItemPosition, item, mViewHolder);
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared subcategory list, so items added to or removed from the category's
        // list show up after the next rebind.
        return list.size();
    }

    public class CityPercentageListViewholder extends RecyclerView.ViewHolder {


        /**
         * The initializer runs after super(itemView), so findViewById searches this row's view.
         */
        private AppCompatCheckBox service_name_checkbox = itemView.findViewById(R.id.service_name_checkbox);


        public CityPercentageListViewholder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
