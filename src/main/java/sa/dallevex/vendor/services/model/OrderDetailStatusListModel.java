/*
 * Wraps the status history of an order as a list of OrderDetailStatusModel entries and converts it
 * to and from JSON. The JSON is either an object keyed "STATUS_LIST" or a bare array. Both parse
 * paths build a new list element by element and swap it in at the end. Both serialize paths turn
 * each element back into a JSON object inside an array. Errors are logged and surface as false or
 * null.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailStatusListModel implements Serializable {
    private final String TAG = "OrderDetStatusListModel";
    /**
     * Uppercase key, unlike the lowercase keys the element model uses for its own fields.
     */
    private final String RESPONSE = "STATUS_LIST";

    List<OrderDetailStatusModel> orderDetailStatusList;

    public OrderDetailStatusListModel() {
        this.orderDetailStatusList = new ArrayList<>();
    }

    public List<OrderDetailStatusModel> getOrderDetailStatusList() {
        return orderDetailStatusList;
    }

    public void setOrderDetailStatusList(List<OrderDetailStatusModel> orderDetailStatusList) {
        this.orderDetailStatusList = orderDetailStatusList;
    }

    /**
     * Collects each entry's name (read from its "title" key) in list order. A missing title gives
     * a null entry.
     */
    public List<String> getNames() {
        List<String> names = new ArrayList<>();
        for(int i = 0; i < orderDetailStatusList.size(); ++i) {
            names.add(orderDetailStatusList.get(i).getName());
        }
        return names;
    }

    /**
     * Parses input such as {"STATUS_LIST":[{"id":"3","title":"Shipped","created_on":"..."}]}. A
     * missing or non-array "STATUS_LIST" throws inside the try and returns false.
     */
    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            JSONArray jsonArr = jsonObject.getJSONArray(RESPONSE);
            List<OrderDetailStatusModel> tempList = new ArrayList<>();
            for (int i = 0; i < jsonArr.length(); ++i) {
                JSONObject jsonObject1 = jsonArr.getJSONObject(i);

                OrderDetailStatusModel orderDetailStatusModel = new OrderDetailStatusModel();
                // The element's success flag is ignored, so a partly parsed entry is still kept.
                orderDetailStatusModel.toObject(jsonObject1.toString());
                tempList.add(orderDetailStatusModel);
            }
            // Assigned only after the loop completes, so an exception leaves the earlier list
            // unchanged.
            this.orderDetailStatusList = tempList;
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    /**
     * Accepts the array directly, matching the output of toString(true) once that is parsed into a
     * JSONArray.
     */
    public boolean toObject(JSONArray jsonArr) {
        try {
            List<OrderDetailStatusModel> tempList = new ArrayList<>();
            for (int i = 0; i < jsonArr.length(); ++i) {
                JSONObject jsonObject = jsonArr.getJSONObject(i);

                OrderDetailStatusModel orderDetailStatusModel = new OrderDetailStatusModel();
                orderDetailStatusModel.toObject(jsonObject.toString());
                tempList.add(orderDetailStatusModel);
            }
            this.orderDetailStatusList = tempList;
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
            for (OrderDetailStatusModel orderDetailStatusModel : orderDetailStatusList) {
                // Each element's JSON text is parsed back into an object so the array holds
                // objects, not strings.
                JSONObject jsonObject1 = new JSONObject(orderDetailStatusModel.toString());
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
     * Passing false reproduces toString(). Passing true drops the wrapper and returns just the
     * array.
     */
    public String toString(boolean isArray) {
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (OrderDetailStatusModel orderDetailStatusModel : orderDetailStatusList) {
                JSONObject jsonObject1 = new JSONObject(orderDetailStatusModel.toString());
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
