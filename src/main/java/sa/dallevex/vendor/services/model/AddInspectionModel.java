/*
 * Holds one inspection line as five strings, which toString writes and toObject reads under the
 * same five keys, so a line survives a round trip unchanged. AddInspectionListModel builds its
 * array from these strings.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One inspection line sent for approval: the order line it belongs to, the chosen sub
 * service, the time it takes ("HH:MM:SS") and its price.
 */
public class AddInspectionModel implements Serializable {
    private final String TAG = "AddInspectionModel";
    private final String ORDER_DETAIL_ID = "order_detail_id";
    private final String SUB_SERVICE_ID = "sub_service_id";
    private final String SUB_SERVICE_TITLE = "sub_service_title";
    private final String TIME = "time";
    private final String PRICE = "price";

    /**
     * All fields start null, and a null field is left out of toString's JSON.
     */
    String orderDetailId = null;
    String sub_service_id = null;
    String sub_service_title = null;
    String time = null;
    String price = null;

    public AddInspectionModel() {
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public String getSub_service_id() {
        return sub_service_id;
    }

    public void setSub_service_id(String sub_service_id) {
        this.sub_service_id = sub_service_id;
    }

    public void setSub_service_title(String sub_service_title) {
        this.sub_service_title = sub_service_title;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            // Only keys that are present are copied, and the rest keep whatever value the object
            // already had. getString turns a number into text, so "price": 150 is stored as "150".
            if (jsonObject.has(ORDER_DETAIL_ID))
                this.orderDetailId = jsonObject.getString(ORDER_DETAIL_ID);
            if (jsonObject.has(SUB_SERVICE_ID))
                this.sub_service_id = jsonObject.getString(SUB_SERVICE_ID);
            if (jsonObject.has(SUB_SERVICE_TITLE))
                this.sub_service_title = jsonObject.getString(SUB_SERVICE_TITLE);
            if (jsonObject.has(TIME))
                this.time = jsonObject.getString(TIME);
            if (jsonObject.has(PRICE))
                this.price = jsonObject.getString(PRICE);
            // Returns true even for {}, since no key is required.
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
            // JSONObject.put removes the key for a null value. With only price "150" set, the
            // result is {"price":"150"}.
            jsonObject.put(ORDER_DETAIL_ID, this.orderDetailId);
            jsonObject.put(SUB_SERVICE_ID, this.sub_service_id);
            jsonObject.put(SUB_SERVICE_TITLE, this.sub_service_title);
            jsonObject.put(TIME, this.time);
            jsonObject.put(PRICE, this.price);
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        // Null only if building the JSON threw.
        return ret;
    }

}
