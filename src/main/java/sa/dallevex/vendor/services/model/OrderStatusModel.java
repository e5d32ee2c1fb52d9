/*
 * Holds an id and a title that toObject reads from JSON and toString writes back under the same
 * keys; neither field has a setter, so toObject is the only way to fill them.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One step of an order's status track, shown by the status list adapters; its id is the status
 * the order takes when the step is chosen.
 */
public class OrderStatusModel implements Serializable {
    private final String TAG = "OrderStatusModel";
    private final String ID = "id";
    private final String TITLE = "title";

    String id = null;
    String title = null;

    public OrderStatusModel() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Keys missing from the text leave their field as it was; text that does not parse is logged
     * and gives false.
     */
    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            if (jsonObject.has(ID))
                this.id = jsonObject.getString(ID);
            if (jsonObject.has(TITLE))
                this.title = jsonObject.getString(TITLE);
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
            // A null id or title is left out of the output, since put removes a key when given
            // null.
            jsonObject.put(ID, this.id);
            jsonObject.put(TITLE, this.title);
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
