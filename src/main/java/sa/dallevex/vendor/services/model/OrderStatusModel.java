package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One step of an order's status track, shown by the status list adapters.
 */
public class OrderStatusModel implements Serializable {
    private final String TAG = "OrderStatusModel";
    private final String TITLE = "title";

    String title = null;

    public OrderStatusModel() {
    }

    public String getTitle() {
        return title;
    }

    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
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
            jsonObject.put(TITLE, this.title);
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
