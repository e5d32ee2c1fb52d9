package sa.dallevex.vendor.adapters.adapter_interfaces;

import sa.dallevex.vendor.services.model.OrderStatusModel;

/**
 * Trouble reported on a status step.
 */
public interface OnTheWayStatusItemClickInvoke {
    void OnTroubleClickInvoke(int position, OrderStatusModel orderStatusModel);
}
