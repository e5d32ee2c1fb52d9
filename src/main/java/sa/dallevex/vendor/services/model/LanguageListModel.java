/*
 * Reads a list of languages from a reply whose array sits under "response", and writes it back
 * either wrapped or bare. The String form of toObject unwraps the object and hands the array to
 * the JSONArray form. That form builds a new list and replaces the current one only after every
 * element is read. getLanguageList returns the live list, so edits to it show up in the next
 * toString.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Spoken languages a vendor can choose from.
 */
public class LanguageListModel implements Serializable {

    private final String TAG = "LanguageListModel";

    private final String RESPONSE = "response";

    /**
     * Never null. It starts empty and is only replaced by a fully built list.
     */
    List<LanguageModel> languageList = new ArrayList<>();

    public LanguageListModel() {
    }

    public List<LanguageModel> getLanguageList() {
        return languageList;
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
            List<LanguageModel> tlList = new ArrayList<>();
            // An element that is not a JSON object stops the loop with an exception, so a
            // half-read array is never stored. A language's own parse result is ignored.
            for (int i = 0; i < tlJSONArray.length(); i++) {
                JSONObject jsonObjectData = tlJSONArray.getJSONObject(i);
                LanguageModel model = new LanguageModel();
                model.toObject(jsonObjectData.toString());
                tlList.add(model);
            }
            languageList = tlList;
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
        // An empty list gives {"response":[]} or [], never null. Null appears only when converting
        // some element throws.
        String str = null;
        try {
            JSONArray tlJSONArray = new JSONArray();
            for (int i = 0; i < languageList.size(); i++) {
                tlJSONArray.put(new JSONObject(languageList.get(i).toString()));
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
