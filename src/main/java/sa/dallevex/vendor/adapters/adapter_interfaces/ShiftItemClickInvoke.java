package sa.dallevex.vendor.adapters.adapter_interfaces;

import sa.dallevex.vendor.services.model.ShiftModel;

/**
 * Shift rows of a schedule: delete tap on a row, and a new row (id "0") to add.
 */
public interface ShiftItemClickInvoke {
    void OnClickInvoke(int position, ShiftModel shiftModel);

    void OnAddInvoke(int position, ShiftModel shiftModel);
}
