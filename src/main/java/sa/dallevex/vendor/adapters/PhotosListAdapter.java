/*
 * Shows picked files as thumbnails, each with a delete icon. Items whose URI text names a JPEG or
 * PNG file are loaded with Glide; every other URI gets a fixed PDF icon. A tap on a delete icon
 * goes to an OnPhotoDeleteClickInvoke listener with the position, the adapter's pageType and the
 * URI, and removing the item is left to the caller.
 */
package sa.dallevex.vendor.adapters;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnPhotoDeleteClickInvoke;
import sa.dallevex.vendor.global.GlobalFunctions;

public class PhotosListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        public static final String TAG = PhotosListAdapter.class.getSimpleName();
        private final Activity activity;
        OnPhotoDeleteClickInvoke listener;
        private final List<Uri> list;
        /**
         * Not used for display; it is only passed back with each delete tap.
         */
        String pageType;

        public PhotosListAdapter(Activity activity, List<Uri> list, String pageType ,OnPhotoDeleteClickInvoke listener) {
            this.activity = activity;
            this.list = list;
            this.listener = listener;
            this.pageType = pageType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_photo_adapter, parent, false);
            return new PhotosListViewholder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            if (viewHolder instanceof PhotosListViewholder) {
                PhotosListViewholder viewholder = (PhotosListViewholder) viewHolder;
                final Uri item = list.get(position);
                String uriString = String.valueOf(item);
                // This is a case-sensitive substring test on the whole URI text, so the extension
                // may appear anywhere in it, and ".JPG" falls through to the PDF icon.
                if (uriString.contains(".jpg") || uriString.contains(".jpeg") || uriString.contains(".png")) {
                    if (GlobalFunctions.isNotNullValue(item.toString())) {
                        Glide.with(activity).load(item).into(viewholder.item_iv);
                    }
                }
                else{
                    viewholder.item_iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdf_icon));
                }

                // position is the index at bind time, so after removals a row keeps reporting its
                // old index until it is bound again.
                viewholder.item_delete_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.OnClickInvoke(position , pageType , item);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Holds the thumbnail view and the delete icon view.
         */
        public class PhotosListViewholder extends RecyclerView.ViewHolder {
            private ImageView item_iv, item_delete_iv;

            public PhotosListViewholder(View view) {
                super(view);
                item_iv = itemView.findViewById(R.id.item_iv);
                item_delete_iv = itemView.findViewById(R.id.item_delete_iv);
            }
        }


    }
