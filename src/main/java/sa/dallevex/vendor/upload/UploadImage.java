/*
 * Reads the whole content behind a URI into a byte array on the calling thread, then hands the
 * array to Firebase Storage; each outcome ends in a listener call, either from the catch block at
 * once or from the storage task later.
 */
package sa.dallevex.vendor.upload;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Uploads one picked file to storage and reports its URL, with the caller's type and label, to
 * the listener (on the main thread).
 */
public class UploadImage {

    public static final String TAG = "UploadImage";
    private final Context context;

    public UploadImage(Context context) {
        this.context = context;
    }

    public void startUploading(Uri uri, final String type, final String label, final UploadListener listener) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Copies in 8192-byte chunks until read returns -1 at end of stream, so the whole file
            // is held in memory before the upload starts.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                bytes.write(buffer, 0, n);
            in.close();
            // Prefixing the current time in milliseconds keeps names apart for repeated picks of
            // the same file, e.g. time 1000 and segment photo.jpg give 1000_photo.jpg; a null
            // segment becomes the text "null".
            String name = System.currentTimeMillis() + "_" + uri.getLastPathSegment();
            FirebaseStorage.getInstance().getReference().child(type).child(name).putBytes(bytes.toByteArray())
                    .addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri url) {
                            listener.OnSuccess(url.toString(), type, label);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.d(TAG, "Upload : " + e);
                            listener.OnFailure();
                        }
                    });
        } catch (Exception e) {
            // Any failure before the upload starts, such as an unreadable URI, reports OnFailure
            // at once on the calling thread.
            Log.d(TAG, "Upload : " + e);
            listener.OnFailure();
        }
    }
}
