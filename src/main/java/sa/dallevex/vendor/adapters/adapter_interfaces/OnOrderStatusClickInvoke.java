package sa.dallevex.vendor.adapters.adapter_interfaces;

import sa.dallevex.vendor.services.model.OrderDetailStatusModel;

/**
 * The status picked for a housekeeping group's orders.
 */
public interface OnOrderStatusClickInvoke {
    void OnStatusClickInvoke(int position, OrderDetailStatusModel orderDetailStatusModel);
}
