/*
 * Holds a list of ServicesModel entries and converts it to and from JSON, either as an object
 * holding the array under "service" or as a bare array. toObject(String) only extracts that array
 * and passes it to toObject(JSONArray), which builds the new list and swaps it in after every
 * element is read. toString parses each service's own JSON again so items nest as objects.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServicesListModel implements Serializable {

    private final String TAG = ServicesListModel.class.getSimpleName();

    private final String RESPONSE = "service";

    List<ServicesModel> servicesList = new ArrayList<>();

    public List<ServicesModel> getServicesList() {
        return servicesList;
    }

    public void setServicesList(List<ServicesModel> servicesList) {
        this.servicesList = servicesList;
    }

    /**
     * Returns false when the input is not an object or lacks a "service" array. A failure inside
     * the delegate is already logged there and comes back as false.
     */
    public boolean toObject(String jsonObjectString) {

        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);

            JSONArray jsonArray = jsonObject.getJSONArray(RESPONSE);

            return toObject(jsonArray);

        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    public boolean toObject(JSONArray jsonArray) {

        try {

            List<ServicesModel> responseList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonSubObject = jsonArray.getJSONObject(i);
                ServicesModel model = new ServicesModel();
                // The element's return value is ignored, so a completed loop gives one entry per
                // array element.
                model.toObject(jsonSubObject.toString());
                responseList.add(model);
            }

            // Assigned only after the loop, so an element that is not a JSON object leaves the
            // previous list untouched.
            servicesList = responseList;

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

            for (int i = 0; i < servicesList.size(); i++) {
                JSONObject object = new JSONObject(servicesList.get(i).toString());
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
     * isArray true yields the bare array, e.g. [] for an empty list. False yields
     * {"service":[...]} like toString().
     */
    public String toString(boolean isArray) {

        String jsonString = null;

        try {
            JSONObject jsonObject = new JSONObject();

            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < servicesList.size(); i++) {
                JSONObject object = new JSONObject(servicesList.get(i).toString());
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
