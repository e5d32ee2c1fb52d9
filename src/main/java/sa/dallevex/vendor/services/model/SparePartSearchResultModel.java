package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A part found by the catalogue search. selectedQuantity is not a JSON key: it is the
 * quantity picked on the row, one unless the row changes it.
 */
public class SparePartSearchResultModel implements Serializable {
    private final String TAG = "SparePartSearchResult";
    private final String ID = "id";

    String id = null;
    String selectedQuantity = "1";

    public SparePartSearchResultModel() {
    }

    public String getId() {
        return id;
    }

    public String getSelectedQuantity() {
        return selectedQuantity;
    }

    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            if (jsonObject.has(ID))
                this.id = jsonObject.getString(ID);
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    @Override
    public String toString() {
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ID, this.id);
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
