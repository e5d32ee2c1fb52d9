package sa.dallevex.vendor.full_image_view;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps of the viewed images by URL, up to an eighth of the app's memory, the least recently
 * used dropped first.
 */
public class LruBitmapCache extends LruCache<String, Bitmap> {

    public LruBitmapCache() {
        super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    @Override
    protected int sizeOf(String url, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }

    public Bitmap getBitmap(String url) {
        return get(url);
    }

    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
