/*
 * Holds a list of OrderModel entries and converts it to and from JSON whose array sits under a
 * configurable key, "response" by default. Callers such as OrderListMainModel change that key
 * through setRESPONSE, and use toObject(JSONArray) and toString(true) when they handle the
 * wrapping themselves. getDates and getIDs project the orders onto single fields, one entry per
 * order in list order.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListModel implements Serializable {

    private final String TAG = "OrderListModel";

    List<OrderModel> orderList;
    /**
     * Public and mutable; read only by toObject(String) and the toString forms, so it must be set
     * before those calls to match the wrapper's key.
     */
    public String RESPONSE = "response";

    public OrderListModel() {
        orderList = new ArrayList<>();
    }

    public String getRESPONSE() {
        return RESPONSE;
    }

    public void setRESPONSE(String RESPONSE) {
        this.RESPONSE = RESPONSE;
    }

    public List<OrderModel> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderModel> orderList) {
        this.orderList = orderList;
    }

    /*
     * gets all the created dates of orders.
     */
    public List<String> getDates() {

        List<String> dates = new ArrayList<>();

        // Calls OrderModel.getDate on each entry; an empty list gives an empty result, and a null
        // list set through setOrderList throws.
        for (int i = 0; i < orderList.size(); i++) {
            dates.add(orderList.get(i).getDate());
        }
        return dates;
    }


    /*
     * gets all the ids of orders.
     */
    public List<String> getIDs() {

        List<String> ids = new ArrayList<>();

        // Same projection as getDates, using OrderModel.getOrderId on each entry.
        for (int i = 0; i < orderList.size(); i++) {
            ids.add(orderList.get(i).getOrderId());
        }
        return ids;
    }

    /*
     * Converts JSON Object String into OrderListModel Object.
     */
    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            JSONArray jsonArray = jsonObject.getJSONArray(RESPONSE);

            // This local shadows the field, so the field changes only at the this.orderList
            // assignment after every element was read; a failure leaves the old list intact.
            List<OrderModel> orderList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);

                OrderModel listObject = new OrderModel();
                listObject.toObject(obj.toString());
                orderList.add(listObject);
            }

            this.orderList = orderList;
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    public boolean toObject(JSONArray jsonArray) {
        try {
            List<OrderModel> orderList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);

                OrderModel listObject = new OrderModel();
                // The element's own parse result is not checked, so the element is added either
                // way.
                listObject.toObject(obj.toString());
                orderList.add(listObject);
            }

            // Replaces the list wholesale; an empty input array leaves an empty list, not null.
            this.orderList = orderList;
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    /*
     * Converts orderListModel Object into JSON Object String.
     */
    public String toString() {

        String jsonString = null;
        try {

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < orderList.size(); i++) {

                OrderModel listObject = orderList.get(i);
                JSONObject obj = new JSONObject(listObject.toString());
                jsonArray.put(obj);
            }
            jsonObject.put(RESPONSE, jsonArray);
            jsonString = jsonObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return jsonString;
    }

    /**
     * justArray true returns only the array text, which OrderListMainModel reparses; false matches
     * toString(), e.g. with RESPONSE set to "slot" the result is {"slot":[...]}.
     */
    public String toString(boolean justArray) {

        String jsonString = null;
        try {

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < orderList.size(); i++) {

                OrderModel listObject = orderList.get(i);
                JSONObject obj = new JSONObject(listObject.toString());
                jsonArray.put(obj);
            }
            if (!justArray) {
                jsonObject.put(RESPONSE, jsonArray);
                jsonString = jsonObject.toString();
            } else {
                jsonString = jsonArray.toString();
            }
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return jsonString;
    }
}
