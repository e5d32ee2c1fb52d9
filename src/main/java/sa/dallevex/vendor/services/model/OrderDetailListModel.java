/*
 * Holds an order's lines as a list of OrderDetailModel and converts it to and from JSON. Two
 * readers share one loop: one takes a whole object and looks up "order_details", the other takes
 * the array itself, as the parent models pass it. The two writers build the same array and return
 * it either wrapped in that key or bare. The parents use the bare form and reparse it into their
 * own JSON.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lines of an order, read from or written as JSON under the "order_details" key.
 */
public class OrderDetailListModel implements Serializable {
    private final String TAG = "OrderDetailListModel";
    private final String RESPONSE = "order_details";

    /**
     * Non-null after construction, but setOrderDetailList can store null; the for-each in either
     * toString then throws, and the method returns null.
     */
    List<OrderDetailModel> orderDetailList;

    public OrderDetailListModel() {
        this.orderDetailList = new ArrayList<>();
    }

    public List<OrderDetailModel> getOrderDetailList() {
        return orderDetailList;
    }

    public void setOrderDetailList(List<OrderDetailModel> orderDetailList) {
        this.orderDetailList = orderDetailList;
    }

    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            // Throws when the key is missing or does not hold an array, so the method returns
            // false and keeps the current list.
            JSONArray jsonArr = jsonObject.getJSONArray(RESPONSE);
            List<OrderDetailModel> tempList = new ArrayList<>();
            for (int i = 0; i < jsonArr.length(); ++i) {
                JSONObject jsonObject1 = jsonArr.getJSONObject(i);

                OrderDetailModel orderDetailModel = new OrderDetailModel();
                // The line's own success flag is not checked, so a line object that parses only
                // partly is still added.
                orderDetailModel.toObject(jsonObject1.toString());
                tempList.add(orderDetailModel);
            }
            // The new list replaces the old one only after every element has been read, so a
            // failure partway leaves the previous list untouched.
            this.orderDetailList = tempList;
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    /**
     * Same loop as the string reader, minus the key lookup. An element that is not a JSON object
     * makes getJSONObject throw, giving false with the list unchanged.
     */
    public boolean toObject(JSONArray jsonArr) {
        try {
            List<OrderDetailModel> tempList = new ArrayList<>();
            for (int i = 0; i < jsonArr.length(); ++i) {
                JSONObject jsonObject = jsonArr.getJSONObject(i);

                OrderDetailModel orderDetailModel = new OrderDetailModel();
                orderDetailModel.toObject(jsonObject.toString());
                tempList.add(orderDetailModel);
            }
            this.orderDetailList = tempList;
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
            for (OrderDetailModel orderDetailModel : orderDetailList) {
                // Each line's JSON text is parsed back into an object so it nests as an object
                // rather than a string.
                JSONObject jsonObject1 = new JSONObject(orderDetailModel.toString());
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
     * Two lines give "[{...},{...}]" with isArray true, or {"order_details":[{...},{...}]} with
     * false, the same as toString(). An empty list gives "[]" or {"order_details":[]}.
     */
    public String toString(boolean isArray) {
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (OrderDetailModel orderDetailModel : orderDetailList) {
                JSONObject jsonObject1 = new JSONObject(orderDetailModel.toString());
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
