package sa.dallevex.vendor.adapters.adapter_interfaces;

import sa.dallevex.vendor.services.model.AssignTechModel;

/**
 * Tap on a technician or supervisor row of an assign list.
 */
public interface OnAssignTechClickInvoke {
    void OnClickInvoke(int position, AssignTechModel assignTechModel);
}
