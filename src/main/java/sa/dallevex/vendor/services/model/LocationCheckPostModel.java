/*
 * Holds a latitude and longitude as strings and writes them into a two-key JSON object for
 * sending.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Request body of the location check: the picked point, as text.
 */
public class LocationCheckPostModel implements Serializable {

    private final String TAG = "LocationCheckPostModel";
    private final String LATITUDE = "latitude";
    private final String LONGITUDE = "longitude";

    /**
     * Kept as strings, so the body carries them as JSON strings, e.g. "24.7" rather than a number.
     * An unset coordinate is omitted.
     */
    String latitude = null;
    String longitude = null;

    public LocationCheckPostModel() {
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(LATITUDE, this.latitude);
            jsonObject.put(LONGITUDE, this.longitude);
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
