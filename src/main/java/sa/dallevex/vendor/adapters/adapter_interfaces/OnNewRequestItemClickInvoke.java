package sa.dallevex.vendor.adapters.adapter_interfaces;

import sa.dallevex.vendor.services.model.OrderModel;

/**
 * Accept or reject tapped on a new order.
 */
public interface OnNewRequestItemClickInvoke {
    void OnAcceptClickInvoke(int position, OrderModel orderModel);

    void OnRejectClickInvoke(int position, OrderModel orderModel);
}
