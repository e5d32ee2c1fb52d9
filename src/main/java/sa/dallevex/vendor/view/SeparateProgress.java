package sa.dallevex.vendor.view;

import android.content.Context;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.global.GlobalFunctions;

/**
 * Loads remote images into views, with a spinning progress drawable until they arrive.
 */
public class SeparateProgress {

    public static CircularProgressDrawable setProgress(Context context) {
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.setColorSchemeColors(GlobalFunctions.getColor(context, R.color.ColorAccent));
        circularProgressDrawable.start();
        return circularProgressDrawable;
    }

    public static void loadImage(ImageView imageView, String url, CircularProgressDrawable progressDrawable) {
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(progressDrawable)
                .error(R.drawable.ic_logo)
                .into(imageView);
    }

    /**
     * A row with no image: a load the recycled view still waits for is dropped, and the view shows
     * the given drawable (0 for none).
     */
    public static void clearImage(ImageView imageView, int drawableId) {
        Glide.with(imageView.getContext()).clear(imageView);
        imageView.setImageResource(drawableId);
    }

    /**
     * A vendor's photo: the logo stands in while it loads and when there is none.
     */
    public static void loadProfileImage(ImageView imageView, String url, CircularProgressDrawable progressDrawable) {
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(progressDrawable)
                .error(R.drawable.ic_logo)
                .fallback(R.drawable.ic_logo)
                .into(imageView);
    }
}
