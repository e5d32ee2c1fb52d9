package sa.dallevex.vendor.adapters.adapter_interfaces;

import sa.dallevex.vendor.services.model.SparePartModel;

/**
 * Edit tap on a spare part of an order.
 */
public interface OnPartTimeEditClickInvoke {
    void OnEditClickInvoke(int position, SparePartModel sparePartModel);
}
