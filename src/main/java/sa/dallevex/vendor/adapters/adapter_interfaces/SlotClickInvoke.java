package sa.dallevex.vendor.adapters.adapter_interfaces;

import sa.dallevex.vendor.services.model.OrderModel;

/**
 * The selected housekeeping time slot.
 */
public interface SlotClickInvoke {
    void OnClickInvoke(int position, OrderModel slotModel);
}
