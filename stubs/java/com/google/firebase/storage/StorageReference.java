package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for a Firebase Storage path (not the real library): putBytes posts the file to the
 * bucket server's /upload and completes with the URL it is served from.
 */
public class StorageReference {

    private final String bucketUrl;
    private final String path;

    StorageReference(String bucketUrl, String path) {
        this.bucketUrl = bucketUrl;
        this.path = path;
    }

    public StorageReference child(String name) {
        return new StorageReference(bucketUrl, path.isEmpty() ? name : path + "/" + name);
    }

    /**
     * Uploads on a background thread; the task gets the file's download URL.
     */
    public Task<Uri> putBytes(final byte[] bytes) {
        // In the Firebase SDK, putBytes returns an UploadTask that completes with a TaskSnapshot,
        // and the download URL comes from a separate getDownloadUrl call. This stub instead
        // returns a plain Task that completes with the URL read from the server's JSON reply.
        final TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String name = URLEncoder.encode(path.replace('/', '_'), "UTF-8");
                    HttpURLConnection connection = (HttpURLConnection) new URL(bucketUrl + "/upload?name=" + name).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(bytes);
                    out.close();
                    if (connection.getResponseCode() != 200)
                        throw new Exception("Upload failed: HTTP " + connection.getResponseCode());
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) > 0)
                        reply.write(buffer, 0, n);
                    in.close();
                    source.setResult(Uri.parse(new JSONObject(reply.toString("UTF-8")).getString("url")));
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        }).start();
        return source.getTask();
    }
}
