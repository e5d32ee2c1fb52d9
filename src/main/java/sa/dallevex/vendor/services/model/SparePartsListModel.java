/*
 * Converts a list of spare parts to and from JSON text, and leaves each element's own fields to
 * SparePartModel's toObject and toString. Parsing accepts either a whole object whose "spare_part"
 * key holds the array, or the bare array itself. Both forms build a fresh list and put it in the
 * field only after every entry has been read. Writing produces the wrapped object, or the bare
 * array with toString(true), so either text can be fed back to the matching toObject.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SparePartsListModel implements Serializable {
    private final String TAG = "SparePartsListModel";
    private final String RESPONSE = "spare_part";
    /**
     * Starts empty rather than null, so toString on a new instance gives {"spare_part":[]} instead
     * of failing.
     */
    List<SparePartModel> sparePartList = new ArrayList<>();

    public SparePartsListModel() {
    }

    public List<SparePartModel> getSparePartList() {
        return sparePartList;
    }

    public void setSparePartList(List<SparePartModel> sparePartList) {
        this.sparePartList = sparePartList;
    }

    /* To Object*/
    public boolean toObject(String object) {
        // Returns false when the text is not a JSON object, has no "spare_part" array, or holds a
        // non-object entry. In that case the previous list stays, because the field is assigned
        // only after the loop completes.
        boolean result = true;
        try {
            JSONObject jsonObject = new JSONObject(object);
            JSONArray jsonArray = jsonObject.getJSONArray(RESPONSE);
            List<SparePartModel> sparePartList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject partsPostModelObject = jsonArray.getJSONObject(i);
                SparePartModel sparePartModel = new SparePartModel();
                // Each entry is turned back into text and parsed by SparePartModel, but that
                // call's boolean is not checked, so the entry is added whatever it returns.
                sparePartModel.toObject(partsPostModelObject.toString());
                sparePartList.add(sparePartModel);
            }
            this.sparePartList = sparePartList;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            result = false;
        }
        return result;
    }

    /* To Object 2nd*/
    public boolean toObject(JSONArray jsonArray) {
        // Same as the string form, minus the wrapper lookup. The caller has already pulled the
        // array out of its parent object.
        boolean result = true;
        try {
            List<SparePartModel> sparePartList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject partsPostModelObject = jsonArray.getJSONObject(i);
                SparePartModel sparePartModel = new SparePartModel();
                sparePartModel.toObject(partsPostModelObject.toString());
                sparePartList.add(sparePartModel);
            }
            this.sparePartList = sparePartList;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            result = false;
        }
        return result;
    }

    /*To String*/
    public String toString() {
        // Returns null, after logging, when any element's toString cannot be parsed back into a
        // JSON object.
        String result = null;

        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < sparePartList.size(); i++) {
                JSONObject jsonObject1 = new JSONObject(sparePartList.get(i).toString());
                jsonArray.put(jsonObject1);
            }

            jsonObject.put(RESPONSE, jsonArray);

            result = jsonObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return result;
    }

    /*To String array*/
    public String toString(boolean array) {
        String result = null;

        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < sparePartList.size(); i++) {
                JSONObject jsonObject1 = new JSONObject(sparePartList.get(i).toString());
                jsonArray.put(jsonObject1);
            }

            // With false the result is the same wrapped text as toString(). With true the wrapper
            // is dropped, so two parts give [{...},{...}] instead of {"spare_part":[{...},{...}]}.
            if (!array) {
                jsonObject.put(RESPONSE, jsonArray);

                result = jsonObject.toString();
            } else {
                result = jsonArray.toString();
            }
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return result;
    }

}
