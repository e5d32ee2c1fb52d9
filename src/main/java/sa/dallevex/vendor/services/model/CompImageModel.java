/*
 * Wraps a single image string and maps it to and from a JSON object with the one key "image".
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class CompImageModel implements Serializable {

    private final String TAG = CompImageModel.class.getSimpleName();

    private final String IMAGE = "image";

    String image = null;

    public  CompImageModel(){

    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Keeps the previous image when the key is absent, and returns false only when the text does
     * not parse as a JSON object.
     */
    public boolean toObject(String jsonObjectStr) {
        boolean isFound = false;

        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            if (jsonObject.has(IMAGE)) {
                this.image = jsonObject.getString(IMAGE);
            }
            isFound = true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
        }
        return isFound;
    }

    public String toString() {
        String str = null;
        try {
            JSONObject jsonObjectData = new JSONObject();
            // put drops a null image, so an unset model serializes as {}.
            jsonObjectData.put(IMAGE, this.image);
            str = jsonObjectData.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return str;
    }
}
