/*
 * Wraps a list of RegisterCategoryModel items and converts it to and from JSON, either as an
 * object holding the array under "category" or as a bare array. Both toObject overloads build a
 * fresh list, passing each array element to RegisterCategoryModel.toObject, and replace
 * categoryList only after every element is read. toString parses each item's own toString output
 * back into the array.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterCategoryListModel implements Serializable {

    private final String TAG = "RegisterCategoryList";


    private final String RESPONSE = "category";


    /**
     * Starts empty so toString works on a new instance, giving {"category":[]}.
     */
    List<RegisterCategoryModel> categoryList = new ArrayList<>();

    public List<RegisterCategoryModel> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<RegisterCategoryModel> categoryList) {
        this.categoryList = categoryList;
    }


    /**
     * Fails when the input has no "category" array or an element is not an object. In that case
     * categoryList keeps its previous contents.
     */
    public boolean toObject(String jsonObjectString) {

        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);

            JSONArray jsonArray = jsonObject.getJSONArray(RESPONSE);

            List<RegisterCategoryModel> responseList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonSubObject = jsonArray.getJSONObject(i);
                RegisterCategoryModel model = new RegisterCategoryModel();
                // The element's boolean result is ignored, so a completed loop gives exactly one
                // entry per array element.
                model.toObject(jsonSubObject.toString());
                responseList.add(model);
            }

            categoryList = responseList;

            return true;

        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    /**
     * Same loop for a caller that already holds the array. An empty array gives an empty list and
     * true.
     */
    public boolean toObject(JSONArray jsonArray) {

        try {

            List<RegisterCategoryModel> responseList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonSubObject = jsonArray.getJSONObject(i);
                RegisterCategoryModel model = new RegisterCategoryModel();
                model.toObject(jsonSubObject.toString());
                responseList.add(model);
            }

            categoryList = responseList;

            return true;

        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    @Override
    public String toString() {

        String jsonString = null;

        try {
            JSONObject jsonObject = new JSONObject();

            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < categoryList.size(); i++) {
                // Each item's JSON text is parsed back into a JSONObject so the array nests
                // objects rather than quoted strings.
                JSONObject object = new JSONObject(categoryList.get(i).toString());
                jsonArray.put(object);
            }
            jsonObject.put(RESPONSE, jsonArray);

            jsonString = jsonObject.toString();

        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return jsonString;
    }

    /**
     * With isArray true the result is just the array, e.g. [{...},{...}]. With false it matches
     * toString().
     */
    public String toString(boolean isArray) {

        String jsonString = null;

        try {
            JSONObject jsonObject = new JSONObject();

            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < categoryList.size(); i++) {
                JSONObject object = new JSONObject(categoryList.get(i).toString());
                jsonArray.put(object);
            }

            if (!isArray) {
                jsonObject.put(RESPONSE, jsonArray);
                jsonString = jsonObject.toString();
            } else {
                jsonString = jsonArray.toString();
            }


        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return jsonString;
    }
}
