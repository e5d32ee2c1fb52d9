/*
 * Binds caller-owned CertificatesModel entries to document_image_adapter thumbnails. How a file is
 * drawn is decided in the static showDocument. LicenceImagesListAdapter shares that method and
 * DocumentViewHolder, so both lists draw a file the same way.
 */
package sa.dallevex.vendor.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.services.model.CertificatesModel;

/**
 * Shows a vendor's uploaded documents as thumbnails: images as themselves, other files (PDFs) as
 * the PDF icon.
 */
public class IndProfileImageListAdapter extends RecyclerView.Adapter<IndProfileImageListAdapter.DocumentViewHolder> {

    public static final String TAG = IndProfileImageListAdapter.class.getSimpleName();
    private final Activity activity;
    private final List<CertificatesModel> list;

    public IndProfileImageListAdapter(Activity activity, List<CertificatesModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DocumentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.document_image_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(DocumentViewHolder viewHolder, int position) {
        showDocument(activity, viewHolder.item_iv, list.get(position).getImage());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * As PhotosListAdapter judges a file: a name with .jpg, .jpeg or .png is an image.
     */
    static void showDocument(Activity activity, ImageView imageView, String url) {
        // The test is a case-sensitive substring match anywhere in the string. "a.PNG" gets the
        // PDF icon, while "x.jpg?size=2" loads as an image. A null URL also gets the PDF icon.
        if (url != null && (url.contains(".jpg") || url.contains(".jpeg") || url.contains(".png")))
            Glide.with(activity).load(url).into(imageView);
        else
            imageView.setImageResource(R.drawable.pdf_icon);
    }

    public static class DocumentViewHolder extends RecyclerView.ViewHolder {
        /**
         * The only view a row binds. It is package-visible so both adapters can fill it.
         */
        final ImageView item_iv;

        public DocumentViewHolder(View view) {
            super(view);
            item_iv = view.findViewById(R.id.item_iv);
        }
    }
}
