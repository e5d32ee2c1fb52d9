/*
 * Converts a list of sub services to and from JSON, using the "sub_service" key for the wrapped
 * form, and relies on SubServiceModel for each element's fields. There are two ways to read: a
 * whole object, from which the array is taken, or an array passed in directly. Each builds a
 * separate list and stores it only after the last entry. There are two ways to write: the wrapped
 * object from toString(), or the bare array from toString(true).
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubServiceListModel implements Serializable {
    private final String TAG = "SubServiceListModel";
    private final String RESPONSE = "sub_service";
    /**
     * Initialised to an empty list, so an unparsed instance serialises to {"sub_service":[]}.
     */
    List<SubServiceModel> subServiceList = new ArrayList<>();

    public SubServiceListModel() {
    }

    public List<SubServiceModel> getSubServiceList() {
        return subServiceList;
    }

    public void setSubServiceList(List<SubServiceModel> subServiceList) {
        this.subServiceList = subServiceList;
    }

    /* To Object*/
    public boolean toObject(String object) {
        // Fails with false when the text is not a JSON object, "sub_service" is absent or not an
        // array, or an entry is not an object. The field is then unchanged.
        boolean result = true;
        try {
            JSONObject jsonObject = new JSONObject(object);
            JSONArray jsonArray = jsonObject.getJSONArray(RESPONSE);
            List<SubServiceModel> subServiceList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject subServiceObject = jsonArray.getJSONObject(i);
                SubServiceModel subServiceModel = new SubServiceModel();
                // The boolean from the element's toObject is not looked at, so the element is
                // appended regardless of that result.
                subServiceModel.toObject(subServiceObject.toString());
                subServiceList.add(subServiceModel);
            }
            this.subServiceList = subServiceList;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            result = false;
        }
        return result;
    }

    /* To Object 2nd*/
    public boolean toObject(JSONArray jsonArray) {
        // Reads an array the caller already holds, under the same rules as the string form.
        boolean result = true;
        try {
            List<SubServiceModel> subServiceList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject subServiceObject = jsonArray.getJSONObject(i);
                SubServiceModel subServiceModel = new SubServiceModel();
                subServiceModel.toObject(subServiceObject.toString());
                subServiceList.add(subServiceModel);
            }
            this.subServiceList = subServiceList;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            result = false;
        }
        return result;
    }

    /*To String*/
    public String toString() {
        // If any element's toString output cannot be parsed into a JSON object, the error is
        // logged and null is returned.
        String result = null;

        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < subServiceList.size(); i++) {
                JSONObject jsonObject1 = new JSONObject(subServiceList.get(i).toString());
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

            for (int i = 0; i < subServiceList.size(); i++) {
                JSONObject jsonObject1 = new JSONObject(subServiceList.get(i).toString());
                jsonArray.put(jsonObject1);
            }

            // For a single sub service, true gives [{...}] and false gives
            // {"sub_service":[{...}]}.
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
