/*
 * Backs a thumbnail strip in which each row shows the bitmap cached for its URL, or a placeholder,
 * and a background color marking the selected position, then passes the image view to
 * SeparateProgress.loadImage. The selected index is a static field, so setSelected changes the
 * highlight for every adapter instance. The change shows on the next getView pass, such as the
 * refresh that onSuccess triggers through notifyDataSetChanged.
 */
package sa.dallevex.vendor.full_image_view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.view.SeparateProgress;

public class CustomThumbnailsAdapter extends ArrayAdapter<String> implements ImageLoaderInterface {
    Activity context;
    Integer placeholder;
    LruBitmapCache cache;
    /**
     * -1 matches no list position, so no row is highlighted until setSelected is called.
     */
    static int selected = -1;
    ArrayList<String> urls;

    /**
     * Holds the looked-up child views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        protected ImageView imageView;
        protected LinearLayout mainLayout;
    }

    public CustomThumbnailsAdapter(final Activity context, final LruBitmapCache cache, final ArrayList<String> urls, final Integer placeholder) {
        super(context, R.layout.custom_thumbnails_item, urls);
        this.context = context;
        this.cache = cache;
        this.urls = urls;
        this.placeholder = placeholder;

    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        ViewHolder viewHolder = null;
        Bitmap bitmap = null;
        String url = "";
        View view = convertView;
        // Only freshly inflated rows get a new holder; recycled rows already carry one in their
        // tag, which is read just below in both cases.
        if (view == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(R.layout.custom_thumbnails_item, null);

            viewHolder = new ViewHolder();
            viewHolder.mainLayout = view.findViewById(R.id.custom_thumbnails_item_layout);
            viewHolder.imageView = view.findViewById(R.id.custom_thumbnails_item_imageview);

            view.setTag(viewHolder);
        }

        viewHolder = (ViewHolder) view.getTag();

        url = urls.get(position);

        // With a null cache (the activity nulls its shared cache in onDestroy), bitmap stays null
        // and the row falls through to the placeholder.
        if (cache != null) bitmap = cache.getBitmap(url);

        if (bitmap == null) {
            // Without a placeholder id, the launcher icon is shown instead.
            if (placeholder != null) viewHolder.imageView.setImageResource(placeholder);
            else viewHolder.imageView.setImageResource(R.mipmap.ic_launcher);
        } else viewHolder.imageView.setImageBitmap(bitmap);

        //--- highlight current position photo in the thumbnails
        if (selected == position) {
            viewHolder.mainLayout.setBackgroundColor(this.getContext().getResources().getColor(R.color.ColorPrimary));
        } else {
            viewHolder.mainLayout.setBackgroundColor(this.getContext().getResources().getColor(R.color.white));
        }

        // Runs after the cached or placeholder image has been set; only URLs that pass
        // GlobalFunctions.isNotNullValue are handed to the loader.
        if (GlobalFunctions.isNotNullValue(url)) {
            SeparateProgress.loadImage(viewHolder.imageView, url, SeparateProgress.setProgress(context));
        }

        return view;
    }

    //--- set selected position photo, so that it will be highlighted in the thumbnails
    public static void setSelected(final int position) {
        selected = position;
    }

    //--- get selected position photo
    public static int getSelected() {
        return selected;
    }

    @Override
    public void onSuccess(final LruBitmapCache cache, final String url, final Bitmap bitmap) {
        if (cache != null) {
            this.notifyDataSetChanged();
        }
    }

    @Override
    public void onError() {
    }
}
