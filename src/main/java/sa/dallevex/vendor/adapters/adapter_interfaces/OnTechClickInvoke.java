package sa.dallevex.vendor.adapters.adapter_interfaces;

import sa.dallevex.vendor.services.model.AssignTechModel;

/**
 * Tap on a technician of the technician picker.
 */
public interface OnTechClickInvoke {
    void OnClickInvoke(int position, AssignTechModel assignTechModel);
}
