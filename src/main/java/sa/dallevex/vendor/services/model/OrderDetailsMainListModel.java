/*
 * Wraps a list of OrderDetailMainModel entries and converts it to and from JSON. The JSON is
 * either an object keyed "response" or a bare array. Each entry is parsed and serialized through
 * its own toObject and toString, with this class only handling the surrounding array. Exceptions
 * are caught, logged and returned as false or null.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailsMainListModel implements Serializable {
    private final String TAG = "OrderDetMainListModel";
    /**
     * The key that wraps the array in the object form, for both parsing and serializing.
     */
    private String RESPONSE = "response";

    List<OrderDetailMainModel> orderDetailMainList;

    public OrderDetailsMainListModel() {
        this.orderDetailMainList = new ArrayList<>();
    }

    public List<OrderDetailMainModel> getOrderDetailMainList() {
        return orderDetailMainList;
    }

    public void setOrderDetailMainList(List<OrderDetailMainModel> orderDetailMainList) {
        this.orderDetailMainList = orderDetailMainList;
    }


    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            // Throws inside the try when "response" is absent or is not an array, making the
            // method return false.
            JSONArray jsonArr = jsonObject.getJSONArray(RESPONSE);
            List<OrderDetailMainModel> tempList = new ArrayList<>();
            for (int i = 0; i < jsonArr.length(); ++i) {
                JSONObject jsonObject1 = jsonArr.getJSONObject(i);

                OrderDetailMainModel orderDetailMainModel = new OrderDetailMainModel();
                // The entry's boolean result is not checked, so the entry is added either way.
                orderDetailMainModel.toObject(jsonObject1.toString());
                tempList.add(orderDetailMainModel);
            }
            // Replaces the list only after the whole array is read, so any failure leaves the old
            // contents.
            this.orderDetailMainList = tempList;
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    /**
     * Same as the string overload, without the "response" wrapper.
     */
    public boolean toObject(JSONArray jsonArr) {
        try {
            List<OrderDetailMainModel> tempList = new ArrayList<>();
            for (int i = 0; i < jsonArr.length(); ++i) {
                JSONObject jsonObject1 = jsonArr.getJSONObject(i);

                OrderDetailMainModel orderDetailMainModel = new OrderDetailMainModel();
                orderDetailMainModel.toObject(jsonObject1.toString());
                tempList.add(orderDetailMainModel);
            }
            this.orderDetailMainList = tempList;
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
            JSONArray jsonArray = new JSONArray();
            for (OrderDetailMainModel orderDetailMainModel : orderDetailMainList) {
                // Each entry's string form is parsed back to a JSONObject so it nests as an
                // object.
                JSONObject jsonObject1 = new JSONObject(orderDetailMainModel.toString());
                jsonArray.put(jsonObject1);
            }
            jsonObject.put(RESPONSE, jsonArray);
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

    /**
     * true returns the bare array, and false returns the wrapped object, the same as toString().
     */
    public String toString(boolean isArray) {
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (OrderDetailMainModel orderDetailMainModel : orderDetailMainList) {
                JSONObject jsonObject1 = new JSONObject(orderDetailMainModel.toString());
                jsonArray.put(jsonObject1);
            }
            if (!isArray) {
                jsonObject.put(RESPONSE, jsonArray);
                ret = jsonObject.toString();
            } else {
                ret = jsonArray.toString();
            }
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }
}
