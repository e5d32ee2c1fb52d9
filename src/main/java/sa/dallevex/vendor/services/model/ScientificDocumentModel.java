/*
 * Wraps one image string read from and written to a JSON object under "image". Parsing leaves
 * image unchanged when the key is absent, and toString writes {} when image is null because a null
 * put drops the key.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class ScientificDocumentModel implements Serializable {

    private final String TAG = ScientificDocumentModel.class.getSimpleName();

    private final String IMAGE = "image";
    String image = null;


    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns false when the input cannot be parsed as a JSON object, keeping the previous image.
     */
    public boolean toObject(String jsonObjectString) {

        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);

            if (jsonObject.has(IMAGE)) {
                image = jsonObject.getString(IMAGE);
            }

            return true;

        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }

    }

    @Override
    public String toString() {

        String jsonString = null;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(IMAGE, image);
            jsonString = jsonObject.toString();

        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return jsonString;
    }


}
