/*
 * Converts an array of countries into CountryModel objects and back. toObject fills a new list and
 * swaps it in only after every element has been read. toString(boolean) rebuilds the JSON from
 * each country's own text.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Countries of the home page, under the home page's "country" key.
 */
public class CountryListModel implements Serializable {

    private final String TAG = "CountryListModel";

    private final String RESPONSE = "country";

    List<CountryModel> countryList = new ArrayList<>();

    public CountryListModel() {
    }

    /**
     * Each element must be a JSON object, or getJSONObject throws and the call returns false with
     * the old list kept. A country's own parse result is not checked, so a partly read country
     * still joins the list.
     */
    public boolean toObject(JSONArray tlJSONArray) {
        try {
            List<CountryModel> tlList = new ArrayList<>();
            for (int i = 0; i < tlJSONArray.length(); i++) {
                JSONObject jsonObjectData = tlJSONArray.getJSONObject(i);
                CountryModel model = new CountryModel();
                model.toObject(jsonObjectData.toString());
                tlList.add(model);
            }
            countryList = tlList;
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
        String str = null;
        try {
            JSONArray tlJSONArray = new JSONArray();
            // Every element's text is re-parsed into a JSONObject so it nests as an object. An
            // empty list gives [] or {"country":[]}.
            for (int i = 0; i < countryList.size(); i++) {
                tlJSONArray.put(new JSONObject(countryList.get(i).toString()));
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
