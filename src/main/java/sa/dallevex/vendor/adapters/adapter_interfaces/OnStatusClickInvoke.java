package sa.dallevex.vendor.adapters.adapter_interfaces;

import sa.dallevex.vendor.services.model.OrderModel;

/**
 * Tap on a housekeeping group's status: the group (a time slot with its orders).
 */
public interface OnStatusClickInvoke {
    void OnClickInvoke(int position, OrderModel orderModel);
}
