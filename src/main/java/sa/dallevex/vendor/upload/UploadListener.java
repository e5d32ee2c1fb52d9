/*
 * Callback pair reporting an upload's outcome; success supplies url, type and label.
 */
package sa.dallevex.vendor.upload;

public interface UploadListener {
    void OnSuccess(String url, String type, String label);
    void OnFailure();
}
