package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uploaded document images of a company registration. The owning model writes the bare array
 * under its own key.
 */
public class CompImagesListModel implements Serializable {

    private final String TAG = "CompImagesListModel";

    private final String RESPONSE = "images";

    List<CompImageModel> imageList = new ArrayList<>();

    public CompImagesListModel() {
    }

    public void setImageList(List<CompImageModel> imageList) {
        this.imageList = imageList;
    }

    @Override
    public String toString() {
        return toString(false);
    }

    /**
     * true gives the bare array; false wraps it as {"images": [...]}, the same as toString().
     */
    public String toString(boolean isArray) {
        String str = null;
        try {
            JSONArray tlJSONArray = new JSONArray();
            for (int i = 0; i < imageList.size(); i++) {
                tlJSONArray.put(new JSONObject(imageList.get(i).toString()));
            }
            if (!isArray) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(RESPONSE, tlJSONArray);
                str = jsonObject.toString();
            } else {
                str = tlJSONArray.toString();
            }
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return str;
    }
}
