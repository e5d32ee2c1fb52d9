/*
 * Four string fields are filled by setters and sent as JSON from toString(); toObject reads the
 * same keys back, so a string from toString() parses into a fresh model with the same values.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Request body of the order list call: page index and size, the order status to list and
 * the date to list it for.
 */
public class OrderPostModel implements Serializable {
    private final String TAG = "OrderPostModel";
    private final String INDEX = "index";
    private final String SIZE = "size";
    private final String STATUS = "status";
    private final String DATE = "date";

    /**
     * All four stay null until set, and any value is kept as given, with no check on number or
     * date format.
     */
    String index = null;
    String size = null;
    String status = null;
    String date = null;

    public OrderPostModel() {
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Copies only the keys present, so a missing key keeps its field: after setSize("10"), reading
     * {"index":"2"} leaves size "10". Returns false on a parse error and keeps any fields already
     * copied.
     */
    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            if (jsonObject.has(INDEX))
                this.index = jsonObject.getString(INDEX);
            if (jsonObject.has(SIZE))
                this.size = jsonObject.getString(SIZE);
            if (jsonObject.has(STATUS))
                this.status = jsonObject.getString(STATUS);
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
            // put with a null value drops the key, so a model with only index "0" set gives
            // {"index":"0"}.
            jsonObject.put(INDEX, this.index);
            jsonObject.put(SIZE, this.size);
            jsonObject.put(STATUS, this.status);
            jsonObject.put(DATE, this.date);
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
