/*
 * Reads a reply object and keeps its "id" as text; there is no writer.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Reply of the location check; id is the city the point belongs to.
 */
public class LocationCheckResponseModel implements Serializable {

    private final String TAG = "LocationCheckResponseModel";
    private final String ID = "id";

    String id = null;

    public LocationCheckResponseModel() {
    }

    public String getId() {
        return id;
    }

    /**
     * A reply without "id" still returns true and leaves id null, so callers must check getId for
     * null rather than rely on the return value.
     */
    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            if (jsonObject.has(ID))
                this.id = jsonObject.getString(ID);
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

}
