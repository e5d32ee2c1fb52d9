package sa.dallevex.vendor.adapters;

import android.app.Activity;

import java.util.List;

import sa.dallevex.vendor.services.model.RegistrationAddressModel;

/**
 * A company's cities and addresses on its profile, read-only.
 */
public class CompSelectedCityListAdapter extends SelectedCityListAdapter {

    public CompSelectedCityListAdapter(Activity activity, List<RegistrationAddressModel> list) {
        super(activity, list, null);
    }
}
