package sa.dallevex.vendor.adapters.adapter_interfaces;

import sa.dallevex.vendor.services.model.SparePartSearchResultModel;

/**
 * Add tap on a part found in the catalogue.
 */
public interface OnSparePartAddClickInvoke {
    void OnAddPartClickInvoke(int position, SparePartSearchResultModel sparePartSearchResultModel);
}
