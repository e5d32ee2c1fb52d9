/*
 * Converts a list of spare-part search results to and from JSON text. SparePartSearchResultModel
 * reads and writes each element. The wrapped form keeps the array under the "response" key.
 * toObject(String) expects that wrapper, while toObject(JSONArray) takes the array directly. Both
 * fill a local list and assign the field only once the loop finishes. toString writes the wrapped
 * form, and toString(true) writes only the array, so the output of each can be read back by the
 * matching toObject.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SparePartsSearchResultListModel implements Serializable {
    private final String TAG = "PartsSearchResultList";
    private final String RESPONSE = "response";
    /**
     * Begins as an empty list, so serialising an untouched instance yields {"response":[]} rather
     * than an error.
     */
    List<SparePartSearchResultModel> sparePartSearchResultList = new ArrayList<>();

    public SparePartsSearchResultListModel() {
    }

    public List<SparePartSearchResultModel> getSparePartSearchResultList() {
        return sparePartSearchResultList;
    }

    public void setSparePartSearchResultList(List<SparePartSearchResultModel> sparePartSearchResultList) {
        this.sparePartSearchResultList = sparePartSearchResultList;
    }



    /* To Object*/
    public boolean toObject(String object) {
        // Returns false when the text is not a JSON object, the "response" array is missing, or an
        // entry is not an object. The existing list is then left untouched.
        boolean result = true;
        try {
            JSONObject jsonObject = new JSONObject(object);
            JSONArray jsonArray = jsonObject.getJSONArray(RESPONSE);
            List<SparePartSearchResultModel> sparePartSearchResultList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject PartsSearchResultModelObject = jsonArray.getJSONObject(i);
                SparePartSearchResultModel sparePartSearchResult = new SparePartSearchResultModel();
                // The element is round-tripped through its text form, and the result of its
                // toObject is ignored, so every entry that is an object gets added to the list.
                sparePartSearchResult.toObject(PartsSearchResultModelObject.toString());
                sparePartSearchResultList.add(sparePartSearchResult);
            }
            this.sparePartSearchResultList = sparePartSearchResultList;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            result = false;
        }
        return result;
    }

    /* To Object 2nd*/
    public boolean toObject(JSONArray jsonArray) {
        // Works like the string form, but the caller supplies the array that was under "response".
        boolean result = true;
        try {
            List<SparePartSearchResultModel> sparePartSearchResultList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject PartsSearchResultModelObject = jsonArray.getJSONObject(i);
                SparePartSearchResultModel sparePartSearchResult = new SparePartSearchResultModel();
                sparePartSearchResult.toObject(PartsSearchResultModelObject.toString());
                sparePartSearchResultList.add(sparePartSearchResult);
            }
            this.sparePartSearchResultList = sparePartSearchResultList;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            result = false;
        }
        return result;
    }

    /*To String*/
    public String toString() {
        // Any element whose text cannot be parsed as a JSON object makes the whole call log and
        // return null.
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < sparePartSearchResultList.size(); i++) {
                JSONObject jsonObject1 = new JSONObject(sparePartSearchResultList.get(i).toString());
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

            for (int i = 0; i < sparePartSearchResultList.size(); i++) {
                JSONObject jsonObject1 = new JSONObject(sparePartSearchResultList.get(i).toString());
                jsonArray.put(jsonObject1);
            }

            // Passing true omits the wrapper; for example, an empty list gives "[]" instead of
            // {"response":[]}. Passing false matches toString().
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
