/*
 * Converts the home page's category array into CategoryModel objects and back. toObject fills a
 * new list and replaces the stored one only when all elements have been read. toString(boolean)
 * rebuilds each element from its own JSON text.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Categories shown on the home page, under the home page's "category" key.
 */
public class HomeCategoryListModel implements Serializable {

    private final String TAG = "HomeCategoryListModel";

    private final String RESPONSE = "category";

    List<CategoryModel> homeCategoryList = new ArrayList<>();

    public HomeCategoryListModel() {
    }

    /**
     * A non-object element makes getJSONObject throw, which returns false and leaves the old list
     * untouched. Each category's own parse result is not checked.
     */
    public boolean toObject(JSONArray tlJSONArray) {
        try {
            List<CategoryModel> tlList = new ArrayList<>();
            for (int i = 0; i < tlJSONArray.length(); i++) {
                JSONObject jsonObjectData = tlJSONArray.getJSONObject(i);
                CategoryModel model = new CategoryModel();
                model.toObject(jsonObjectData.toString());
                tlList.add(model);
            }
            homeCategoryList = tlList;
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    /**
     * true gives the bare array; false wraps it as {RESPONSE: [...]}.
     */
    public String toString(boolean isArray) {
        // An empty list yields [] or {"category":[]}. Null comes back only when converting some
        // element throws.
        String str = null;
        try {
            JSONArray tlJSONArray = new JSONArray();
            for (int i = 0; i < homeCategoryList.size(); i++) {
                tlJSONArray.put(new JSONObject(homeCategoryList.get(i).toString()));
            }
            if (!isArray) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(RESPONSE, tlJSONArray);
                str = jsonObject.toString();
            } else {
                str = tlJSONArray.toString();
            }
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return str;
    }
}
