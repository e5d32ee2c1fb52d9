package sa.dallevex.vendor.adapters;

import android.app.Activity;

import java.util.List;

import sa.dallevex.vendor.adapters.adapter_interfaces.OnAssignTechClickInvoke;
import sa.dallevex.vendor.services.model.AssignTechModel;

/**
 * Supervisors that can be put on an order: the technician rows, one pick at a time.
 */
public class AssignSupListAdapter extends AssignTechListAdapter {

    public AssignSupListAdapter(Activity activity, List<AssignTechModel> list, OnAssignTechClickInvoke listener) {
        super(activity, list, false, listener);
    }
}
