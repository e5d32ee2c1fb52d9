/*
 * Builds the request that assigns technicians to an order: an order id plus a PostTechListModel,
 * serialized as {"order_id":...,"technician_list":[...]}. toObject reads the id and hands the
 * "technician_list" array to PostTechListModel.toObject(JSONArray); toString reverses this by
 * taking the nested list as a bare array from toString(true).
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostAssignTechMainModel implements Serializable {

    private final String TAG = "PostAssignTechMainModel";

    private final String ORDER_ID = "order_id";
    private final String TECH_LIST = "technician_list";

    String orderId = null;
    PostTechListModel postTechList = null;

    public PostAssignTechMainModel() {

    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public PostTechListModel getPostTechList() {
        return postTechList;
    }

    public void setPostTechList(PostTechListModel postTechList) {
        this.postTechList = postTechList;
    }

    /*
     * Converts JSON Object String into PostAssignTechMainModel Object.
     */
    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);

            if (jsonObject.has(ORDER_ID)) {
                orderId = jsonObject.getString(ORDER_ID);
            }

            // Without this key postTechList keeps its previous value; a value that is not an array
            // throws, so the method returns false with orderId already updated.
            if (jsonObject.has(TECH_LIST)) {

                JSONArray jsonArray = jsonObject.getJSONArray(TECH_LIST);

                PostTechListModel model = new PostTechListModel();

                if (model.toObject(jsonArray)) {
                    this.postTechList = model;
                } else {
                    // A nested failure clears the list while the overall parse still reports true.
                    this.postTechList = null;
                }
            }

            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }


    /*
     * Converts PostAssignTechMainModel Object into JSON Object String.
     */
    public String toString() {

        String jsonString = null;
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ORDER_ID, orderId);

            JSONArray jsonArray = null;
            if (postTechList != null) {
                // Reparsing the bare array text makes it nest as a JSON array; a null list leaves
                // "technician_list" out because put with null removes the key.
                jsonArray = new JSONArray(postTechList.toString(true));
            }
            jsonObject.put(TECH_LIST, jsonArray);

            jsonString = jsonObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return jsonString;
    }
}
