/*
 * Wraps one image value and maps it to and from a one-key JSON object under "image"; toObject
 * leaves the field alone when the key is absent, and toString returns null if building the JSON
 * fails.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class OrderImageModel implements Serializable {
    private final String TAG = "OrderImageModel";

    private final String IMAGE = "image";
    private String image = null;

    public OrderImageModel() {

    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            // A missing key keeps the current value, null on a new instance, and the method still
            // reports success.
            if (jsonObject.has(IMAGE)) {
                image = jsonObject.getString(IMAGE);
            }
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    public String toString() {

        String jsonString = null;
        try {

            JSONObject jsonObject = new JSONObject();

            // With a null image, Android's JSONObject.put removes the key, so the output is {}.
            jsonObject.put(IMAGE, image);

            jsonString = jsonObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return jsonString;
    }
}
