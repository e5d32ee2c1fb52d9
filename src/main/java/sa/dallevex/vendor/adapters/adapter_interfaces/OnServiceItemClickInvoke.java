package sa.dallevex.vendor.adapters.adapter_interfaces;

import sa.dallevex.vendor.adapters.EditServicesListAdapter;
import sa.dallevex.vendor.adapters.SelectServicesListAdapter;
import sa.dallevex.vendor.services.model.SubCategoryModel;

/**
 * A sub category checked or unchecked in a category row, with the row's holder so its header can
 * be refreshed.
 */
public interface OnServiceItemClickInvoke {
    void OnItemClickInvoke(int categoryItemPosition, SubCategoryModel subCategoryModel, EditServicesListAdapter.ViewHolder holder);

    void OnClickInvoke(int categoryItemPosition, SubCategoryModel subCategoryModel, SelectServicesListAdapter.ViewHolder holder);
}
