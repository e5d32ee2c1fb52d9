/*
 * Keeps the technicians or supervisors that can be picked as a list of AssignTechModel and
 * converts it to and from JSON. toObject(String) takes a whole reply and reads the array under
 * RESPONSE, while toObject(JSONArray) takes an array directly. toString() and toString(true) write
 * the list wrapped or bare. AssignTechModel writes is_selected and is_busy as "1" or "0", so rows
 * ticked on a screen keep their state when the list is written and read again.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Technicians or supervisors that can be picked, under the "response" key.
 */
public class AssignTechListModel implements Serializable {
    private final String TAG = "AssignTechListModel";
    private final String RESPONSE = "response";

    /**
     * Starts empty and has no setter, so only toObject replaces it; callers can still change its
     * contents through getAssignTechList().
     */
    List<AssignTechModel> assignTechList;

    public AssignTechListModel() {
        this.assignTechList = new ArrayList<>();
    }

    public List<AssignTechModel> getAssignTechList() {
        return assignTechList;
    }

    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            // A reply without a "response" array throws here, returns false and leaves the old
            // list in place.
            JSONArray jsonArr = jsonObject.getJSONArray(RESPONSE);
            List<AssignTechModel> tempList = new ArrayList<>();
            for (int i = 0; i < jsonArr.length(); ++i) {
                // A non-object entry throws and fails the whole parse, so no half-read list
                // replaces the current one.
                JSONObject jsonObject1 = jsonArr.getJSONObject(i);

                AssignTechModel assignTechModel = new AssignTechModel();
                assignTechModel.toObject(jsonObject1.toString());
                tempList.add(assignTechModel);
            }
            // Replaced only after every entry is read, the same rule toObject(JSONArray) keeps
            // below.
            this.assignTechList = tempList;
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    public boolean toObject(JSONArray jsonArr) {
        try {
            List<AssignTechModel> tempList = new ArrayList<>();
            for (int i = 0; i < jsonArr.length(); ++i) {
                JSONObject jsonObject = jsonArr.getJSONObject(i);

                AssignTechModel assignTechModel = new AssignTechModel();
                assignTechModel.toObject(jsonObject.toString());
                tempList.add(assignTechModel);
            }
            this.assignTechList = tempList;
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
            for (AssignTechModel assignTechModel : assignTechList) {
                // Each technician's own JSON text is parsed back so it nests as an object; any
                // failure makes the method return null.
                JSONObject jsonObject1 = new JSONObject(assignTechModel.toString());
                jsonArray.put(jsonObject1);
            }
            jsonObject.put(RESPONSE, jsonArray);
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

    public String toString(boolean isArray) {
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (AssignTechModel assignTechModel : assignTechList) {
                JSONObject jsonObject1 = new JSONObject(assignTechModel.toString());
                jsonArray.put(jsonObject1);
            }
            // Example: one technician with id "9" and nothing else set gives
            // {"response":[{"id":"9","is_selected":"0","is_busy":"0"}]} for false, and only the
            // inner array for true.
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
