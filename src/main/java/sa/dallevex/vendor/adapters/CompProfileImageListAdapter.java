package sa.dallevex.vendor.adapters;

import android.app.Activity;

import java.util.List;

import sa.dallevex.vendor.services.model.CertificatesModel;

/**
 * A company's documents, shown as an individual's are.
 */
public class CompProfileImageListAdapter extends IndProfileImageListAdapter {

    public CompProfileImageListAdapter(Activity activity, List<CertificatesModel> list) {
        super(activity, list);
    }
}
