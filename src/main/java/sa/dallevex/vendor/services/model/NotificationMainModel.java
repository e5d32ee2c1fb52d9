/*
 * Converts a JSON object holding a notification array and a count to and from this model: toObject
 * fills the fields from a string, and toString writes them back under the same two keys. Parsing
 * of the array itself is handed to MyNotificationListModel, whose toString(true) output must be
 * JSON array text.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationMainModel implements Serializable {

    private final String TAG = "NotificationMainModel";

    private final String NOTIFICATION = "notification";
    private final String COUNT = "count";


    private MyNotificationListModel notificationListModel = null;

    String count = null;

    public NotificationMainModel() {
    }

    public MyNotificationListModel getNotificationListModel() {
        return notificationListModel;
    }

    public void setNotificationListModel(MyNotificationListModel notificationListModel) {
        this.notificationListModel = notificationListModel;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Returns false on any parse failure, which can leave fields partly updated, such as the list
     * being set before the count read fails.
     */
    public boolean toObject(String inParams) {
        try {
            JSONObject jsonObject = new JSONObject(inParams);
            // A missing key keeps the previous list, while an array the list model rejects clears
            // it to null.
            if (jsonObject.has(NOTIFICATION)) {
                JSONArray notificationJSONArray = jsonObject.getJSONArray(NOTIFICATION);
                MyNotificationListModel notificationList = new MyNotificationListModel();
                if (notificationList.toObject(notificationJSONArray)) {
                    notificationListModel = notificationList;
                } else {
                    notificationListModel = null;
                }
            }
            if(jsonObject.has(COUNT)){
                // getString also accepts a number, so 5 becomes "5".
                count = jsonObject.getString(COUNT);
            }
        } catch (Exception je) {
            Log.d(TAG, "Json Exception : " + je);
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        JSONObject jObject = null;
        String outParams = null;
        try {
            jObject = new JSONObject();
            // In org.json, putting null removes the key, so a null list or count leaves that key
            // out of the output.
            jObject.put(NOTIFICATION, (notificationListModel != null ? (new JSONArray(notificationListModel.toString(true))) : null));
            jObject.put(COUNT,count);
            outParams = jObject.toString();
        } catch (Exception je) {
            Log.d(TAG, " To String Exception : " + je);
        }
        // Null if building the JSON threw.
        return outParams;
    }
}
