/*
 * Holds an id and a latitude/longitude pair as strings and maps them to and from a flat JSON
 * object with keys "id", "lat" and "long".
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class CheckLocationModel implements Serializable {

    private final String TAG = CheckLocationModel.class.getSimpleName();

    private final String ID = "id";
    private final String LATITUDE = "lat";
    private final String LONGITUDE = "long";

    String id = null;
    String longitude = null;
    String latitude = null;

    public  CheckLocationModel(){

    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Fills only the fields whose keys are present, so absent keys keep earlier values; text that
     * is not a JSON object makes the constructor throw, leaving every field as it was and
     * returning false. getString also turns a number such as 24.7 into the text "24.7".
     */
    public boolean toObject(String jsonObjectStr) {
        boolean isFound = false;

        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            if (jsonObject.has(ID)) {
                this.id = jsonObject.getString(ID);
            }
            if (jsonObject.has(LATITUDE)) {
                this.latitude = jsonObject.getString(LATITUDE);
            }
            if (jsonObject.has(LONGITUDE)) {
                this.longitude = jsonObject.getString(LONGITUDE);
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
            // put with a null value stores no key, so unset fields are left out of the output
            // rather than written as null.
            jsonObjectData.put(ID, this.id);
            jsonObjectData.put(LATITUDE, this.latitude);
            jsonObjectData.put(LONGITUDE, this.longitude);
            str = jsonObjectData.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return str;
    }
}
