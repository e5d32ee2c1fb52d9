/*
 * Converts a list of sub categories to and from JSON under the "sub_category" key and exposes
 * their ids as a flat list. SubCategoryModel handles each element. Unlike the other list models
 * here, parsing checks each element's result and gives up on the first failure. toString writes
 * the wrapped object, and toString(true) writes the bare array. Both read-back paths replace the
 * stored list only after every entry has parsed.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubCategoryListModel implements Serializable {
    private final String TAG = "SubCategoryListModel";
    private final String RESPONSE = "sub_category";
    /**
     * Empty by default, so getIDs and both toString forms work before any parsing.
     */
    List<SubCategoryModel> subCategoryListModels = new ArrayList<>();

    public SubCategoryListModel() {

    }

    public List<SubCategoryModel> getSubCategoryListModels() {
        return subCategoryListModels;
    }

    public void setSubCategoryListModels(List<SubCategoryModel> subCategoryListModels) {
        this.subCategoryListModels = subCategoryListModels;
    }

    /**
     * Builds a new list each call, holding each sub category's id in list order. An empty model
     * gives an empty list, and an entry whose id was never set contributes null.
     */
    public List<String> getIDs() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < subCategoryListModels.size(); i++) {
            list.add(subCategoryListModels.get(i).getId());
        }
        return list;
    }


    /* To Object*/
    public boolean toObject(String object) {
        // The early return skips the assignment after the loop. The previous list therefore stays
        // in place, and if the third of five entries fails, none of the five are kept. A
        // non-object text, a missing "sub_category" array or a non-object entry instead lands in
        // the catch and also returns false.
        boolean result = true;
        try {
            JSONObject jsonObject = new JSONObject(object);
            JSONArray jsonArray = jsonObject.getJSONArray(RESPONSE);
            List<SubCategoryModel> subCategoryListModels = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject subCategoryObject = jsonArray.getJSONObject(i);
                SubCategoryModel subCategoryModel = new SubCategoryModel();
                // An entry that can't be read (one without its id) fails the whole list.
                if (!subCategoryModel.toObject(subCategoryObject.toString()))
                    return false;
                subCategoryListModels.add(subCategoryModel);
            }
            this.subCategoryListModels = subCategoryListModels;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            result = false;
        }
        return result;
    }

    /* To Object 2nd*/
    public boolean toObject(JSONArray jsonArray) {
        // Same rules as the string form, but it starts from an array the caller has already
        // extracted.
        boolean result = true;
        try {
            List<SubCategoryModel> subCategoryListModels = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject subCategoryObject = jsonArray.getJSONObject(i);
                SubCategoryModel subCategoryModel = new SubCategoryModel();
                // An entry that can't be read (one without its id) fails the whole list.
                if (!subCategoryModel.toObject(subCategoryObject.toString()))
                    return false;
                subCategoryListModels.add(subCategoryModel);
            }
            this.subCategoryListModels = subCategoryListModels;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            result = false;
        }
        return result;
    }

    /*To String*/
    public String toString() {
        // Null comes back, after logging, when an element's text cannot be re-parsed as a JSON
        // object.
        String result = null;

        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < subCategoryListModels.size(); i++) {
                JSONObject jsonObject1 = new JSONObject(subCategoryListModels.get(i).toString());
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

            for (int i = 0; i < subCategoryListModels.size(); i++) {
                JSONObject jsonObject1 = new JSONObject(subCategoryListModels.get(i).toString());
                jsonArray.put(jsonObject1);
            }

            // true returns just the array, such as [{"id":"1",...}], while false returns it
            // wrapped as {"sub_category":[...]}.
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
