/*
 * Keeps the parts of an order as a list of AddedPartModel and converts it to and from JSON.
 * toObject(String) reads the array under RESPONSE from a whole reply, while toObject(JSONArray)
 * takes an array a parent model has already pulled out. Both parse each entry through
 * AddedPartModel and swap in the new list only once all entries are read. toString() writes the
 * list wrapped under RESPONSE, and toString(true) writes the bare array that parent models nest.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parts on an order after a part was added or removed, under the "added_parts" key.
 */
public class AddedPartsListModel implements Serializable {
    private final String TAG = "AddedPartsListModel";
    private final String RESPONSE = "added_parts";

    /**
     * Starts empty; setAddedPartList stores the given list itself, so later changes by the caller
     * show up here, and a null list makes both toString methods return null.
     */
    List<AddedPartModel> addedPartList;

    public AddedPartsListModel() {
        this.addedPartList = new ArrayList<>();
    }

    public List<AddedPartModel> getAddedPartList() {
        return addedPartList;
    }

    public void setAddedPartList(List<AddedPartModel> addedPartList) {
        this.addedPartList = addedPartList;
    }

    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            // getJSONArray throws when the key is missing or not an array, so a reply without it
            // returns false and keeps the old list.
            JSONArray jsonArr = jsonObject.getJSONArray(RESPONSE);
            List<AddedPartModel> tempList = new ArrayList<>();
            for (int i = 0; i < jsonArr.length(); ++i) {
                // A non-object entry throws here and fails the whole parse; no partial list is
                // kept.
                JSONObject jsonObject1 = jsonArr.getJSONObject(i);

                AddedPartModel addedPartModel = new AddedPartModel();
                addedPartModel.toObject(jsonObject1.toString());
                tempList.add(addedPartModel);
            }
            // Assigned only after the loop finishes, so on failure the earlier list is untouched.
            this.addedPartList = tempList;
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    public boolean toObject(JSONArray jsonArr) {
        try {
            List<AddedPartModel> tempList = new ArrayList<>();
            for (int i = 0; i < jsonArr.length(); ++i) {
                JSONObject jsonObject = jsonArr.getJSONObject(i);

                AddedPartModel addedPartModel = new AddedPartModel();
                addedPartModel.toObject(jsonObject.toString());
                tempList.add(addedPartModel);
            }
            this.addedPartList = tempList;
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
            for (AddedPartModel addedPartModel : addedPartList) {
                // Each part is written by its own toString and parsed back so it nests as an
                // object rather than as a string.
                JSONObject jsonObject1 = new JSONObject(addedPartModel.toString());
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
            for (AddedPartModel addedPartModel : addedPartList) {
                JSONObject jsonObject1 = new JSONObject(addedPartModel.toString());
                jsonArray.put(jsonObject1);
            }
            // Example: a single part with only id "5" set gives {"added_parts":[{"id":"5"}]} for
            // false and [{"id":"5"}] for true.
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
