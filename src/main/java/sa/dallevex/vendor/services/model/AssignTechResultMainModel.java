/*
 * Reads the reply of a technician assignment: a status flag, a message and, when present, the
 * technician list, which PostTechListModel parses from its bare array. toString() writes the three
 * values back and nests the list as an array.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply of a technician assignment. A false status with a technician list asks to confirm that
 * list again; the list uses the "technician_list" key of PostTechListModel.
 */
public class AssignTechResultMainModel implements Serializable {
    /**
     * Log lines from this class carry the tag AssignTechResultModel.
     */
    private final String TAG = "AssignTechResultModel";
    private final String STATUS = "status";
    private final String MESSAGE = "message";
    private final String TECH_LIST = "technician_list";

    /**
     * Stays false when the reply has no status key, so such a reply reads as a failure.
     */
    boolean status = false;
    String message = null;
    PostTechListModel postTechList = null;

    public AssignTechResultMainModel() {
    }

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public PostTechListModel getPostTechList() {
        return postTechList;
    }

    /**
     * A technician list that fails to parse leaves postTechList null; the method still returns
     * true.
     */
    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            if (jsonObject.has(STATUS))
                this.status = jsonObject.getBoolean(STATUS);
            if (jsonObject.has(MESSAGE))
                this.message = jsonObject.getString(MESSAGE);
            if (jsonObject.has(TECH_LIST)) {
                JSONArray jsonArray = jsonObject.getJSONArray(TECH_LIST);
                PostTechListModel model = new PostTechListModel();
                if (model.toObject(jsonArray)) {
                    this.postTechList = model;
                } else {
                    this.postTechList = null;
                }
            }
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
            jsonObject.put(STATUS, this.status);
            jsonObject.put(MESSAGE, this.message);
            // The list's toString(true) text must parse as a JSON array, or the constructor throws
            // and the whole method returns null; a null list or message leaves its key out, while
            // status is always written.
            jsonObject.put(TECH_LIST, (postTechList != null ? new JSONArray(postTechList.toString(true)) : null));
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
