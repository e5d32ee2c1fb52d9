/*
 * Shows a list of Uri values using the same document_image_adapter rows and holder as
 * IndProfileImageListAdapter. Each Uri is turned into text so the shared extension check picks
 * between the image and the PDF icon.
 */
package sa.dallevex.vendor.adapters;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.dallevex.vendor.R;

/**
 * Shows picked files, not yet uploaded, as thumbnails to review; a null list shows none.
 */
public class LicenceImagesListAdapter extends RecyclerView.Adapter<IndProfileImageListAdapter.DocumentViewHolder> {

    public static final String TAG = LicenceImagesListAdapter.class.getSimpleName();
    private final Activity activity;
    private final List<Uri> list;

    public LicenceImagesListAdapter(Activity activity, List<Uri> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public IndProfileImageListAdapter.DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndProfileImageListAdapter.DocumentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.document_image_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(IndProfileImageListAdapter.DocumentViewHolder viewHolder, int position) {
        // Only the Uri's text is checked, not the file's type. A Uri whose text has no image
        // extension therefore gets the PDF icon.
        IndProfileImageListAdapter.showDocument(activity, viewHolder.item_iv, String.valueOf(list.get(position)));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound from it.
        return list == null ? 0 : list.size();
    }
}
