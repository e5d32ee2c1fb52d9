package sa.dallevex.vendor.adapters.adapter_interfaces;

import sa.dallevex.vendor.services.model.CategoryModel;

/**
 * Tap on a category of the vendor's services.
 */
public interface OnServiceClickInvoke {
    void OnClickInvoke(int position, CategoryModel categoryModel);
}
