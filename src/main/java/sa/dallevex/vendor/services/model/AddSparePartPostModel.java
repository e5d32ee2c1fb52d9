/*
 * Builds and reads the body that pairs an order id with its scientific documents. Setters fill the
 * two fields before toString() writes them, and toObject(String) fills them from a reply. Both
 * methods hand the document list to ScientificDocumentsListModel, which converts it to and from
 * the bare array under SCIENTIFIC_DOCUMENTS.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request body that submits an order's parts with their documents, written as a bare array under
 * "scientific_documents" (the key of ScientificDocumentsListModel).
 */
public class AddSparePartPostModel implements Serializable {
    private final String TAG = "AddSparePartPostModel";
    private final String ORDER_ID = "order_id";
    private final String SCIENTIFIC_DOCUMENTS = "scientific_documents";

    String orderId = null;
    ScientificDocumentsListModel scientificDocumentsListModel = null;

    public AddSparePartPostModel() {
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setScientificDocumentsListModel(ScientificDocumentsListModel scientificDocumentsListModel) {
        this.scientificDocumentsListModel = scientificDocumentsListModel;
    }

    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            // Each key is optional: an absent key leaves its field as it was, so a second call
            // only overwrites what the new text carries.
            if (jsonObject.has(ORDER_ID))
                this.orderId = jsonObject.getString(ORDER_ID);
            if (jsonObject.has(SCIENTIFIC_DOCUMENTS)) {
                // getJSONArray throws when the value is not an array, and the catch then returns
                // false, but orderId may already hold the new value by then.
                JSONArray jsonArray = jsonObject.getJSONArray(SCIENTIFIC_DOCUMENTS);
                ScientificDocumentsListModel listModel = new ScientificDocumentsListModel();
                if (listModel.toObject(jsonArray)) {
                    this.scientificDocumentsListModel = listModel;
                } else {
                    // A list the list model rejects clears the field, yet the method still returns
                    // true.
                    this.scientificDocumentsListModel = null;
                }
            }
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    @Override
    public String toString() {
        // ret stays null when any step throws, so callers get null rather than partial text.
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // JSONObject.put removes the key when given null, so a null orderId or list is left
            // out of the output rather than written as null.
            jsonObject.put(ORDER_ID, this.orderId);
            jsonObject.put(SCIENTIFIC_DOCUMENTS, (scientificDocumentsListModel != null
                    ? new JSONArray(scientificDocumentsListModel.toString(true)) : null));
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
