/*
 * One house-keeping time slot with an id, two timing strings, a count and an optional nested order
 * list, read from and written to a flat JSON object. toObject copies each present key as a string
 * and parses "order_list" into an OrderListModel. toString writes the same keys back, rendering
 * the order list through its toString(true) form, so its output is the element shape that
 * HouseKeepSlotListModel.toObject(JSONArray) reads.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseKeepSlotModel implements Serializable {


    private final String TAG="HouseKeepSlotModel";

    private final String ID="id";
    /**
     * toObject and toString both use the keys "timimgs" and "timimgs2", so renaming either
     * constant changes the key read and written on both sides.
     */
    private final String TIMING="timimgs";
    private final String TIMING2="timimgs2";
    private final String COUNT="count";
    private final String ORDER_LIST = "order_list";
    String id=null;
    String timing=null;
    String timing2=null;
    String count=null;
    OrderListModel orderList = null;

    public HouseKeepSlotModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTiming() {
        return timing;
    }

    public void setTiming(String timing) {
        this.timing = timing;
    }

    public String getTiming2() {
        return timing2;
    }

    public void setTiming2(String timing2) {
        this.timing2 = timing2;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public OrderListModel getOrderList() {
        return orderList;
    }

    public void setOrderList(OrderListModel orderList) {
        this.orderList = orderList;
    }

    /**
     * An absent key keeps the field's current value, so calling this twice on one instance merges
     * the two inputs rather than resetting them.
     */
    public boolean toObject(String jsonStringObj) {


        try {

            JSONObject jObject = new JSONObject(jsonStringObj);

            //ID
            if (jObject.has(ID)) {
                id = jObject.getString(ID);
            }

            //COUNT
            if (jObject.has(COUNT)) {
                count = jObject.getString(COUNT);
            }

            //TIMMING
            if (jObject.has(TIMING)) {
                timing = jObject.getString(TIMING);
            }

            //TIMMING2
            if (jObject.has(TIMING2)) {
                timing2 = jObject.getString(TIMING2);
            }

//order_list/////////////////////////////////////////////////////////////////////////////////
            if (jObject.has(ORDER_LIST)) {
                JSONArray jsonArray = jObject.getJSONArray(ORDER_LIST);
                OrderListModel model = new OrderListModel();
                // setRESPONSE is given the same key this method reads the array from, before the
                // array is handed to toObject.
                model.setRESPONSE("order_list");
                if (model.toObject(jsonArray)) {
                    orderList = model;
                } else {
                    // Unlike a missing key, a present "order_list" that fails to parse clears any
                    // earlier order list.
                    orderList = null;
                }
            }



            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }


    @Override
    public String toString(){
        String jsonString = null;
        try {
            JSONObject jObject = new JSONObject();

            jObject.put(ID, id);
            jObject.put(COUNT, count);
            jObject.put(TIMING, timing);
            jObject.put(TIMING2, timing2);
            // Null fields, including a missing order list, are removed by put rather than written
            // as JSON null.
            jObject.put(ORDER_LIST,(orderList!=null ?new JSONArray(orderList.toString(true)):null));

            jsonString = jObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return jsonString;
    }
}
