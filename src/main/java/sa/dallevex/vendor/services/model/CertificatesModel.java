/*
 * Holds one uploaded image reference and converts it to and from a one-key JSON object, so list
 * models can build it from an array element and put its text back into an array.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class CertificatesModel implements Serializable {

    private final String TAG = "CertificatesModel";
    private final String IMAGE = "image";

    String image = null;

    public CertificatesModel() {
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Copies "image" only when the key is present, so a missing key keeps the earlier value.
     * Malformed text returns false and leaves the field unchanged.
     */
    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            if (jsonObject.has(IMAGE))
                this.image = jsonObject.getString(IMAGE);
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    @Override
    public String toString() {
        // Stays null only when building the object throws. A null image is dropped by put, so an
        // unset model gives {}.
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(IMAGE, this.image);
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
