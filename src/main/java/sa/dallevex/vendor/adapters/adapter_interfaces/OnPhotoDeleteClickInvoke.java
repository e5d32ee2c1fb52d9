package sa.dallevex.vendor.adapters.adapter_interfaces;

import android.net.Uri;

/**
 * Delete tap on a picked attachment: its position, the list's page type and its URI.
 */
public interface OnPhotoDeleteClickInvoke {
    void OnClickInvoke(int position, String pageType, Uri uri);
}
