/*
 * Wraps a list of order cancellation reasons and converts it to and from JSON. The JSON is either
 * an object holding the array under "reasons" or a bare array. Parsing builds a fresh list of
 * OrderCancelReasonModel instances, and serializing nests each element's own JSON into an array,
 * so the element format is set by OrderCancelReasonModel alone. Every exception is caught, logged
 * and reported through a false or null return.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderCancelReasonListModel implements Serializable {
    private final String TAG = "CancelReasonListModel";
    private final String RESPONSE = "reasons";

    /**
     * Starts empty. The setter and both toObject methods replace it whole instead of appending to
     * it.
     */
    List<OrderCancelReasonModel> orderCancelReasonList;

    public OrderCancelReasonListModel() {
        this.orderCancelReasonList = new ArrayList<>();
    }

    public List<OrderCancelReasonModel> getOrderCancelReasonList() {
        return orderCancelReasonList;
    }

    public void setOrderCancelReasonList(List<OrderCancelReasonModel> orderCancelReasonList) {
        this.orderCancelReasonList = orderCancelReasonList;
    }

    /**
     * Yields each element's reason text in list order. An element parsed without a "reason" key
     * contributes null, and an empty list gives an empty result.
     */
    public List<String> getNames() {
        List<String> names = new ArrayList<>();
        for(int i = 0; i < orderCancelReasonList.size(); ++i) {
            names.add(orderCancelReasonList.get(i).getReason());
        }
        return names;
    }

    /**
     * Expects input such as {"reasons":[{"id":"1","reason":"Out of stock"}]}. If "reasons" is
     * missing or is not an array, getJSONArray throws and the method returns false.
     */
    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            JSONArray jsonArr = jsonObject.getJSONArray(RESPONSE);
            List<OrderCancelReasonModel> tempList = new ArrayList<>();
            for (int i = 0; i < jsonArr.length(); ++i) {
                JSONObject jsonObject1 = jsonArr.getJSONObject(i);

                OrderCancelReasonModel orderCancelReasonModel = new OrderCancelReasonModel();
                // The element's boolean result is not checked, so the element is added even if its
                // own parse failed.
                orderCancelReasonModel.toObject(jsonObject1.toString());
                tempList.add(orderCancelReasonModel);
            }
            // The list is swapped only after every element is read, so a failure part way through
            // keeps the previous list.
            this.orderCancelReasonList = tempList;
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    /**
     * Same loop as the string overload, for callers already holding the array, such as the array
     * form from toString(true).
     */
    public boolean toObject(JSONArray jsonArr) {
        try {
            List<OrderCancelReasonModel> tempList = new ArrayList<>();
            for (int i = 0; i < jsonArr.length(); ++i) {
                JSONObject jsonObject = jsonArr.getJSONObject(i);

                OrderCancelReasonModel orderCancelReasonModel = new OrderCancelReasonModel();
                orderCancelReasonModel.toObject(jsonObject.toString());
                tempList.add(orderCancelReasonModel);
            }
            this.orderCancelReasonList = tempList;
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
            for (OrderCancelReasonModel orderCancelReasonModel : orderCancelReasonList) {
                // Reparsing the element's string output makes it nest as an object rather than as
                // a quoted string.
                JSONObject jsonObject1 = new JSONObject(orderCancelReasonModel.toString());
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
     * false gives the same wrapped form as toString(). true gives only the array, e.g.
     * [{"id":"1","reason":"..."}].
     */
    public String toString(boolean isArray) {
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (OrderCancelReasonModel orderCancelReasonModel : orderCancelReasonList) {
                JSONObject jsonObject1 = new JSONObject(orderCancelReasonModel.toString());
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
