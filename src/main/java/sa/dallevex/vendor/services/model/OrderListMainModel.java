/*
 * Reads a top-level response that carries several string fields plus two order arrays, and can
 * rebuild a JSON string from the same state. toObject reads each flat field only when its key is
 * present, then hands the "response" array and the "slot" array to separate OrderListModel
 * instances, the second rekeyed to "slot" through setRESPONSE. toString writes the flat fields
 * back and inserts each nested list as a bare array obtained from OrderListModel.toString(true).
 * Fields are assigned one at a time, so a parse that throws partway leaves the fields set before
 * the failure changed while toObject returns false.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListMainModel implements Serializable {

    private final String TAG = "OrderListMainModel";

    OrderListModel orderList = null;
    /**
     * Flat values, including the count under "housekeeping_count" and both update flags, are kept
     * as the strings getString returns; null means the key has not been read.
     */
    String feedback = null, userName = null, userImage = null, active = null, androidUpdate = null
            , houseKeep = null, forceAndroidUpdate = null;

    OrderListModel houseKeepSlotList = null;

    /**
     * Both keys are also handed to the nested OrderListModel through setRESPONSE, so its
     * toObject(String) and toString() use the same key as this wrapper.
     */
    private final String ORDER_LIST = "response";
    private final String SLOT_LIST = "slot";

    private final String FEEDBACK = "feedback";
    private final String USER_NAME = "user_name";
    private final String USER_IMAGE = "user_image";
    private final String ACTIVE = "active";
    private final String HOUSE_KEEP = "housekeeping_count";
    private final String ANDROID_UPDATE = "android_update";
    private final String FORCE_ANDROID_UPDATE = "force_android_update";

    public OrderListMainModel() {

    }

    public OrderListModel getOrderList() {
        return orderList;
    }

    public void setOrderList(OrderListModel orderList) {
        this.orderList = orderList;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getAndroidUpdate() {
        return androidUpdate;
    }

    public void setAndroidUpdate(String androidUpdate) {
        this.androidUpdate = androidUpdate;
    }

    public String getForceAndroidUpdate() {
        return forceAndroidUpdate;
    }

    public void setForceAndroidUpdate(String forceAndroidUpdate) {
        this.forceAndroidUpdate = forceAndroidUpdate;
    }

    public String getHouseKeep() {
        return houseKeep;
    }

    public void setHouseKeep(String houseKeep) {
        this.houseKeep = houseKeep;
    }

    public OrderListModel getHouseKeepSlotList() {
        return houseKeepSlotList;
    }

    public void setHouseKeepSlotList(OrderListModel houseKeepSlotList) {
        this.houseKeepSlotList = houseKeepSlotList;
    }

    /*
     * Converts JSON Object String into OrderListMainModel Object.
     */
    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);

            // Absent keys leave the previous value in place, so reusing one instance across
            // responses can carry old values forward.
            if (jsonObject.has(FEEDBACK)) {
                feedback = jsonObject.getString(FEEDBACK);
            }

            if (jsonObject.has(USER_NAME)) {
                userName = jsonObject.getString(USER_NAME);
            }

            if (jsonObject.has(USER_IMAGE)) {
                userImage = jsonObject.getString(USER_IMAGE);
            }

            if (jsonObject.has(ACTIVE)) {
                active = jsonObject.getString(ACTIVE);
            }

            if (jsonObject.has(ANDROID_UPDATE)) {
                androidUpdate = jsonObject.getString(ANDROID_UPDATE);
            }

            if (jsonObject.has(FORCE_ANDROID_UPDATE)) {
                forceAndroidUpdate = jsonObject.getString(FORCE_ANDROID_UPDATE);
            }

            if (jsonObject.has(HOUSE_KEEP)) {
                houseKeep = jsonObject.getString(HOUSE_KEEP);
            }

            if (jsonObject.has(ORDER_LIST)) {

                // getJSONArray throws if "response" is not an array, which aborts the whole parse
                // with false rather than only clearing orderList.
                JSONArray jsonArray = jsonObject.getJSONArray(ORDER_LIST);

                OrderListModel orderListModel = new OrderListModel();
                // Keeps the nested key aligned with this response; toObject(JSONArray) below does
                // not read it, only the nested toObject(String) and toString() do.
                orderListModel.setRESPONSE(ORDER_LIST);

                // A nested failure, such as an element that is not an object, sets orderList to
                // null while this method still returns true.
                if (orderListModel.toObject(jsonArray)) {
                    this.orderList = orderListModel;
                } else {
                    this.orderList = null;
                }
            }

            if (jsonObject.has(SLOT_LIST)) {

                JSONArray jsonArray = jsonObject.getJSONArray(SLOT_LIST);

                OrderListModel orderListModel = new OrderListModel();
                // Rekeyed to "slot" so the slot list, when serialized on its own with toString(),
                // wraps its array under the key it came from.
                orderListModel.setRESPONSE(SLOT_LIST);

                if (orderListModel.toObject(jsonArray)) {
                    this.houseKeepSlotList = orderListModel;
                } else {
                    this.houseKeepSlotList = null;
                }
            }
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }


    /*
     * Converts OrderListMainModel Object into JSON Object String.
     */
    public String toString() {

        String jsonString = null;
        try {

            JSONObject jsonObject = new JSONObject();
            // Android's put with a null value removes the key, so unset fields are left out of the
            // output rather than written as JSON null.
            jsonObject.put(FEEDBACK, feedback);
            jsonObject.put(USER_NAME, userName);
            jsonObject.put(USER_IMAGE, userImage);
            jsonObject.put(ACTIVE, active);
            jsonObject.put(ANDROID_UPDATE, androidUpdate);
            jsonObject.put(FORCE_ANDROID_UPDATE, forceAndroidUpdate);
            jsonObject.put(HOUSE_KEEP, houseKeep);

            JSONArray jsonArrayOrder = null;
            if (orderList != null) {
                // toString(true) yields the bare array text, which is reparsed so it nests as a
                // JSON array instead of a quoted string.
                jsonArrayOrder = new JSONArray(orderList.toString(true));
            }
            // When orderList is null this put removes the key, so "response" is absent from the
            // output.
            jsonObject.put(ORDER_LIST, jsonArrayOrder);

            JSONArray jsonArrayHouseKeep = null;
            if (houseKeepSlotList != null) {
                jsonArrayHouseKeep = new JSONArray(houseKeepSlotList.toString(true));
            }
            jsonObject.put(SLOT_LIST, jsonArrayHouseKeep);

            jsonString = jsonObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return jsonString;
    }
}
