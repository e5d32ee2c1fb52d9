package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Categories with their sub categories. RESPONSE is the key toObject(String) reads and toString()
 * writes; it is "response" in replies and is set to "category" before the list is sent.
 */
public class CategoryListModel implements Serializable {

    private final String TAG = "CategoryListModel";

    public String RESPONSE = "response";

    List<CategoryModel> categoryList = new ArrayList<>();

    public CategoryListModel() {
    }

    public void setRESPONSE(String RESPONSE) {
        this.RESPONSE = RESPONSE;
    }

    public List<CategoryModel> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryModel> categoryList) {
        this.categoryList = categoryList;
    }

    /**
     * Reads the array under RESPONSE. On any failure it returns false and keeps the current list.
     */
    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            JSONArray tlJSONArray = jsonObject.getJSONArray(RESPONSE);
            return toObject(tlJSONArray);
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    public boolean toObject(JSONArray tlJSONArray) {
        try {
            List<CategoryModel> tlList = new ArrayList<>();
            for (int i = 0; i < tlJSONArray.length(); i++) {
                JSONObject jsonObjectData = tlJSONArray.getJSONObject(i);
                CategoryModel model = new CategoryModel();
                model.toObject(jsonObjectData.toString());
                tlList.add(model);
            }
            categoryList = tlList;
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    @Override
    public String toString() {
        return toString(false);
    }

    /**
     * true gives the bare array; false wraps it as {RESPONSE: [...]}, the same as toString().
     */
    public String toString(boolean isArray) {
        String str = null;
        try {
            JSONArray tlJSONArray = new JSONArray();
            for (int i = 0; i < categoryList.size(); i++) {
                tlJSONArray.put(new JSONObject(categoryList.get(i).toString()));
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
