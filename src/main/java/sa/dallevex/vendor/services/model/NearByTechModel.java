/*
 * Parses the near-by technicians reply into two nested list models and writes them back as one
 * JSON object. Each list's own toObject decides whether its field is kept. toString asks each list
 * for its bare array form and nests it under the same key it was read from.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply of the near-by technicians call: the day's housekeeping time slots of the order ("slot",
 * each with its orders, as in OrderListMainModel) and the vendor's technicians nearest the order
 * first ("response", with their distance).
 */
public class NearByTechModel implements Serializable {
    private final String TAG = "NearByTechModel";
    private final String SLOT_LIST = "slot";
    private final String TECH_LIST = "response";

    OrderListModel slotList = null;
    AssignTechListModel techList = null;

    public NearByTechModel() {
    }

    public OrderListModel getSlotList() {
        return slotList;
    }

    public AssignTechListModel getTechList() {
        return techList;
    }

    public boolean toObject(String jsonObjectString) {
        try {
            // Both keys must hold arrays. getJSONArray throws otherwise and the method returns
            // false; if "slot" is missing, the technician list is never read. A list whose own
            // toObject returns false leaves its field null while this still returns true.
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            OrderListModel orderListModel = new OrderListModel();
            // The slot list model is given the key "slot" before parsing, as OrderModel does with
            // "order_list".
            orderListModel.setRESPONSE(SLOT_LIST);
            if (orderListModel.toObject(jsonObject.getJSONArray(SLOT_LIST)))
                this.slotList = orderListModel;
            AssignTechListModel assignTechListModel = new AssignTechListModel();
            if (assignTechListModel.toObject(jsonObject.getJSONArray(TECH_LIST)))
                this.techList = assignTechListModel;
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
            // The toString(true) text is reparsed as a JSONArray so it nests as an array, not as a
            // quoted string. A null list drops its key.
            jsonObject.put(SLOT_LIST, slotList != null ? new JSONArray(slotList.toString(true)) : null);
            jsonObject.put(TECH_LIST, techList != null ? new JSONArray(techList.toString(true)) : null);
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }
}
