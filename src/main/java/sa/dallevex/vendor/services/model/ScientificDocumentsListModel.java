/*
 * Holds a list of ScientificDocumentModel entries and moves it to and from JSON, either as an
 * object with the array under a key or as a bare array, and can extract just the image strings.
 * Both toObject overloads build a new list from the array's objects and assign it only after the
 * loop completes. The toString variants parse each document's JSON again so items nest as objects.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScientificDocumentsListModel implements Serializable {

    private final String TAG = "ScientificDocListModel";

    /**
     * Key read by toObject(String) and written by the toString variants, so changing it between a
     * parse and a write changes which key is used. It defaults to "scientific_documents".
     */
    public String RESPONSE = "scientific_documents";

    List<ScientificDocumentModel> scientificDocumentList = new ArrayList<>();

    public String getRESPONSE() {
        return RESPONSE;
    }

    public void setRESPONSE(String RESPONSE) {
        this.RESPONSE = RESPONSE;
    }

    public List<ScientificDocumentModel> getScientificDocumentList() {
        return scientificDocumentList;
    }

    public void setScientificDocumentList(List<ScientificDocumentModel> scientificDocumentList) {
        this.scientificDocumentList = scientificDocumentList;
    }

    /**
     * Returns a new list in document order, one string per document, including null for documents
     * parsed without an "image" key.
     */
    public List<String> getImages() {
        List<String> images = new ArrayList<>();
        for (int i = 0; i < scientificDocumentList.size(); i++) {
            images.add(scientificDocumentList.get(i).getImage());
        }
        return images;
    }

    public boolean toObject(String jsonObjectString) {

        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);

            // Throws and returns false when the key is missing or not an array, leaving the
            // current list in place.
            JSONArray jsonArray = jsonObject.getJSONArray(RESPONSE);

            List<ScientificDocumentModel> responseList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonSubObject = jsonArray.getJSONObject(i);
                ScientificDocumentModel model = new ScientificDocumentModel();
                // The element's result is ignored. An element with no "image" still adds an entry,
                // with a null image.
                model.toObject(jsonSubObject.toString());
                responseList.add(model);
            }

            scientificDocumentList = responseList;

            return true;

        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    /**
     * Takes an array the caller has already extracted, so RESPONSE plays no part here.
     */
    public boolean toObject(JSONArray jsonArray) {

        try {

            List<ScientificDocumentModel> responseList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonSubObject = jsonArray.getJSONObject(i);
                ScientificDocumentModel model = new ScientificDocumentModel();
                model.toObject(jsonSubObject.toString());
                responseList.add(model);
            }

            scientificDocumentList = responseList;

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

            for (int i = 0; i < scientificDocumentList.size(); i++) {
                // Each document's JSON text is turned back into an object so the array holds
                // objects like {"image":"..."} rather than strings.
                JSONObject object = new JSONObject(scientificDocumentList.get(i).toString());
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
     * isArray true returns only the array; false gives the same wrapped object as toString().
     */
    public String toString(boolean isArray) {

        String jsonString = null;

        try {
            JSONObject jsonObject = new JSONObject();

            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < scientificDocumentList.size(); i++) {
                JSONObject object = new JSONObject(scientificDocumentList.get(i).toString());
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
