/*
 * Wraps a list of AddInspectionModel lines so they travel as one request body,
 * {"inspection_list":[...]}, which is what ServicesMethodsManager.addInspection posts through
 * toString. Each line is turned into JSON by its own toString and back by its own toObject. This
 * class only adds or strips the outer key, and toObject(JSONArray) and toString(true) handle the
 * bare array without it.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Inspection lines sent for approval under the "inspection_list" key.
 */
public class AddInspectionListModel implements Serializable {
    private final String TAG = "AddInspectionListModel";
    private final String RESPONSE = "inspection_list";

    List<AddInspectionModel> addInspectionList;

    public AddInspectionListModel() {
        // Starts empty rather than null, so toString on a fresh model gives
        // {"inspection_list":[]}.
        this.addInspectionList = new ArrayList<>();
    }

    public void setAddInspectionList(List<AddInspectionModel> addInspectionList) {
        this.addInspectionList = addInspectionList;
    }

    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            // Throws when the key is missing or not an array, so such input returns false.
            JSONArray jsonArr = jsonObject.getJSONArray(RESPONSE);
            List<AddInspectionModel> tempList = new ArrayList<>();
            for (int i = 0; i < jsonArr.length(); ++i) {
                JSONObject jsonObject1 = jsonArr.getJSONObject(i);

                AddInspectionModel addInspectionModel = new AddInspectionModel();
                addInspectionModel.toObject(jsonObject1.toString());
                tempList.add(addInspectionModel);
            }
            // The list is swapped in only after every line has parsed, so a failure leaves the
            // previous list untouched.
            this.addInspectionList = tempList;
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    /**
     * Same loop as above, for an array already taken out of its parent object.
     */
    public boolean toObject(JSONArray jsonArr) {
        try {
            List<AddInspectionModel> tempList = new ArrayList<>();
            for (int i = 0; i < jsonArr.length(); ++i) {
                JSONObject jsonObject = jsonArr.getJSONObject(i);

                AddInspectionModel addInspectionModel = new AddInspectionModel();
                addInspectionModel.toObject(jsonObject.toString());
                tempList.add(addInspectionModel);
            }
            this.addInspectionList = tempList;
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
            for (AddInspectionModel addInspectionModel : addInspectionList) {
                // Each line's own string is parsed back to a JSONObject, so it nests as an object
                // and not as a quoted string.
                JSONObject jsonObject1 = new JSONObject(addInspectionModel.toString());
                jsonArray.put(jsonObject1);
            }
            jsonObject.put(RESPONSE, jsonArray);
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        // Null when the list is null or a line cannot be turned into JSON. postData then sends
        // "{}".
        return ret;
    }

    public String toString(boolean isArray) {
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (AddInspectionModel addInspectionModel : addInspectionList) {
                JSONObject jsonObject1 = new JSONObject(addInspectionModel.toString());
                jsonArray.put(jsonObject1);
            }
            // For two lines, false gives {"inspection_list":[{...},{...}]} and true gives just
            // [{...},{...}].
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
