package sa.dallevex.vendor.adapters.adapter_interfaces;

import sa.dallevex.vendor.services.model.MyNotificationModel;

/**
 * Tap on a notification of the notifications list.
 */
public interface OnNotificationItemClickInvoke {
    void OnClickInvoke(int position, MyNotificationModel myNotificationModel);
}
