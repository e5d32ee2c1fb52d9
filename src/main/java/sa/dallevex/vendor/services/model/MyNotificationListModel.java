/*
 * Holds notifications parsed either from an object carrying a "notification" array or from the
 * bare array itself, and writes them back in either shape. Both toObject forms build a temporary
 * list and assign it only after every element is read, so a failure leaves the previous list in
 * place. toString() and toString(false) produce the same wrapped text; toString(true) gives the
 * bare array.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Notifications. NotificationMainModel reads them from its "notification" array.
 */
public class MyNotificationListModel implements Serializable {
    private final String TAG = "MyNotificationListModel";
    private final String RESPONSE = "notification";

    /**
     * Set in the constructor and only ever replaced by a complete list, so getNotificationList
     * never returns null. The getter hands out the live list, whose edits appear in the next
     * toString.
     */
    List<MyNotificationModel> notificationList;

    public MyNotificationListModel() {
        this.notificationList = new ArrayList<>();
    }

    public List<MyNotificationModel> getNotificationList() {
        return notificationList;
    }

    /**
     * Runs the same loop as the JSONArray form but first requires the "notification" key. A
     * missing key or a non-array value throws and returns false.
     */
    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            JSONArray jsonArr = jsonObject.getJSONArray(RESPONSE);
            List<MyNotificationModel> tempList = new ArrayList<>();
            for (int i = 0; i < jsonArr.length(); ++i) {
                JSONObject jsonObject1 = jsonArr.getJSONObject(i);

                MyNotificationModel myNotificationModel = new MyNotificationModel();
                myNotificationModel.toObject(jsonObject1.toString());
                tempList.add(myNotificationModel);
            }
            this.notificationList = tempList;
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    /**
     * Each element must be a JSON object. A notification's own parse result is ignored, so a
     * partly read entry is still added.
     */
    public boolean toObject(JSONArray jsonArr) {
        try {
            List<MyNotificationModel> tempList = new ArrayList<>();
            for (int i = 0; i < jsonArr.length(); ++i) {
                JSONObject jsonObject = jsonArr.getJSONObject(i);

                MyNotificationModel myNotificationModel = new MyNotificationModel();
                myNotificationModel.toObject(jsonObject.toString());
                tempList.add(myNotificationModel);
            }
            this.notificationList = tempList;
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    @Override
    public String toString() {
        // An empty list gives {"notification":[]}. The result is null only when converting some
        // entry throws.
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (MyNotificationModel myNotificationModel : notificationList) {
                JSONObject jsonObject1 = new JSONObject(myNotificationModel.toString());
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
     * true returns the bare array, e.g. [{...}]. false wraps it as {"notification":[...]},
     * matching toString().
     */
    public String toString(boolean isArray) {
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (MyNotificationModel myNotificationModel : notificationList) {
                JSONObject jsonObject1 = new JSONObject(myNotificationModel.toString());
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
