package sa.dallevex.vendor.adapters.adapter_interfaces;

import sa.dallevex.vendor.services.model.AddedPartModel;

/**
 * Delete tap on a part added to an order.
 */
public interface OnPartDeleteItemClickInvoke {
    void OnPartDeleteClickInvoke(int position, AddedPartModel addedPartModel);
}
