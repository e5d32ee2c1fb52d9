package sa.dallevex.vendor.upload;

/**
 * Reports an upload's outcome. OnFailure carries no error details.
 */
public interface UploadListener {
    void OnSuccess(String httpResponse, String filePath, String fileType);
    void OnFailure();
}
