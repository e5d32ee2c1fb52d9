package sa.dallevex.vendor.adapters;

import android.app.Activity;

import java.util.List;

import sa.dallevex.vendor.services.model.CategoryModel;

/**
 * The categories to choose services from at registration: the same rows as the edit screen's,
 * each with select all / unselect all and a checkbox per sub category, written into the models.
 */
public class SelectServicesListAdapter extends EditServicesListAdapter {

    public SelectServicesListAdapter(Activity activity, List<CategoryModel> categoryModelList) {
        super(activity, categoryModelList);
    }
}
