/*
 * Holds one status entry of an order, with its id, name and date as strings. It converts them to
 * and from a flat JSON object.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class OrderDetailStatusModel implements Serializable {
    private final String TAG = "OrderDetailStatusModel";
    private final String ID = "id";
    /**
     * The name field maps to the "title" key and the date field to the "created_on" key, so the
     * JSON keys differ from the field names.
     */
    private final String NAME = "title";
    private final String DATE = "created_on";

    String id = null;
    String name = null;
    String date = null;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return this.date;
    }
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Copies each key that is present. Absent keys keep their previous values, and malformed input
     * returns false with no field changed.
     */
    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            if (jsonObject.has(ID))
                this.id = jsonObject.getString(ID);
            if (jsonObject.has(NAME))
                this.name = jsonObject.getString(NAME);
            if (jsonObject.has(DATE))
                this.date = jsonObject.getString(DATE);
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    @Override
    public String toString() {
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // put skips null values, so fields never set are left out of the output rather than
            // written as null.
            jsonObject.put(ID, this.id);
            jsonObject.put(NAME, this.name);
            jsonObject.put(DATE, this.date);
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
