/*
 * Works as a result-only screen. onCreate launches the camera or the gallery once, and
 * onActivityResult decodes the returned image, passes it through fit and writes it out. Every path
 * ends in finish, with either RESULT_OK and the file's Uri or RESULT_CANCELED.
 * showImagePickerOptions is a static helper callers use to choose between camera and gallery
 * before starting this screen. Any option other than 0, including a missing one, opens the
 * gallery.
 */
package sa.dallevex.vendor.flows.image_picker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import sa.dallevex.vendor.R;

/**
 * Takes a photo ("image_picker_option" 0) or picks one from the gallery (1), crops it to the
 * asked aspect ratio ("lock_aspect_ratio", "aspect_ratio_x", "aspect_ratio_Y"), scales it down to
 * "max_width" x "max_height" when "set_bitmap_max_width_height" is set, saves it as a JPEG in the
 * cache and returns that file's Uri under "path".
 */
public class ImagePickerActivity extends AppCompatActivity {

    public static final String TAG = "ImagePickerActivity";
    public static final String INTENT_IMAGE_PICKER_OPTION = "image_picker_option";
    /**
     * The two request codes double as the values of the image_picker_option extra.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 0;
    public static final int REQUEST_GALLERY_IMAGE = 1;

    /**
     * Receives the choice made in the dialog shown by showImagePickerOptions.
     */
    public interface PickerOptionListener {
        void onTakeCameraSelected();

        void onChooseGallerySelected();
    }

    /**
     * Asks whether to take a photo or choose one from the gallery.
     */
    public static void showImagePickerOptions(Context context, final PickerOptionListener listener) {
        String[] options = {context.getString(R.string.take_photo), context.getString(R.string.choose_from_gallery)};
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.set_profile_photo))
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is "take photo"; any other index is handled as the gallery.
                        if (which == 0)
                            listener.onTakeCameraSelected();
                        else
                            listener.onChooseGallerySelected();
                    }
                })
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the camera or gallery was already launched and its result still arrives,
        // so launching it again would open a second picker.
        if (savedInstanceState != null)
            return;
        // The default of -1 sends a missing option to the gallery branch.
        if (getIntent().getIntExtra(INTENT_IMAGE_PICKER_OPTION, -1) == REQUEST_IMAGE_CAPTURE) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_GALLERY_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no data, ends with RESULT_CANCELED and no file.
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            Bitmap bitmap;
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                // Without an output Uri, the camera intent returns only a small thumbnail Bitmap
                // in the "data" extra.
                bitmap = (Bitmap) data.getExtras().get("data");
            } else {
                InputStream in = getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(in);
                // The stream is closed once decodeStream has read the whole image.
                in.close();
            }
            // The timestamp in the name gives each pick its own file in the app's cache directory.
            File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            // Written as a JPEG at quality 90.
            fit(bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            Intent result = new Intent();
            result.putExtra("path", Uri.fromFile(file));
            setResult(Activity.RESULT_OK, result);
        } catch (Exception e) {
            Log.d(TAG, "Picked image : " + e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * The centre of the image at the asked aspect ratio, no larger than the asked size.
     */
    private Bitmap fit(Bitmap bitmap) {
        Intent intent = getIntent();
        if (intent.getBooleanExtra("lock_aspect_ratio", false)) {
            int ratioX = intent.getIntExtra("aspect_ratio_x", 1), ratioY = intent.getIntExtra("aspect_ratio_Y", 1);
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            // Cross-multiplying compares the ratios without floats. For example, 4000x3000 with
            // ratio 1:1 gives 4000 > 3000, so the width becomes 3000. The crop then starts at x =
            // 500, y = 0 and is 3000x3000. Integer division rounds the kept side down.
            if (width * ratioY > height * ratioX)
                width = height * ratioX / ratioY;
            else
                height = width * ratioY / ratioX;
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        }
        if (intent.getBooleanExtra("set_bitmap_max_width_height", false)) {
            // A missing max extra defaults to the current size, which leaves that side's factor at
            // 1.
            int maxWidth = intent.getIntExtra("max_width", bitmap.getWidth()), maxHeight = intent.getIntExtra("max_height", bitmap.getHeight());
            // The scale is capped at 1, so small images are never enlarged. For example, 3000x3000
            // with max 1000x800 gives min(0.333, 0.267) = 0.267, which scales to 800x800.
            float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
            if (scale < 1f)
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        return bitmap;
    }
}
