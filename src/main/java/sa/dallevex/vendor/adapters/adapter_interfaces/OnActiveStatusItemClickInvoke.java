package sa.dallevex.vendor.adapters.adapter_interfaces;

import sa.dallevex.vendor.services.model.OrderStatusModel;

/**
 * Taps on an active order's status track: a step chosen, trouble reported on the current step,
 * and whether the order's location tracking is on.
 */
public interface OnActiveStatusItemClickInvoke {
    void OnLocationServiceInvoke(int position, boolean isLocationOn);

    void OnItemClickInvoke(int position, OrderStatusModel orderStatusModel);

    void OnTroubleInvoke(int position, OrderStatusModel orderStatusModel);
}
