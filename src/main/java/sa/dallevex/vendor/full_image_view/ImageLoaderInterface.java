/*
 * Callbacks a loader reports a bitmap result through, or a failure.
 */
package sa.dallevex.vendor.full_image_view;

import android.graphics.Bitmap;

public interface ImageLoaderInterface {

    void onSuccess(LruBitmapCache cache, String url, Bitmap bitmap);

    void onError();
}
