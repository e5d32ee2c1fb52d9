/*
 * Holds one catalogue search hit, read from JSON by toObject, plus a quantity that lives only on
 * the object: toString writes the four JSON fields and leaves selectedQuantity out.
 */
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
    private final String TITLE = "title";
    private final String IMAGE = "image";
    private final String UNIT_PRICE = "unit_price";

    String id = null;
    String title = null;
    String image = null;
    String unitPrice = null;
    /**
     * Stored as text and starting at "1"; because toObject never resets it, reusing an instance
     * for a new hit keeps the quantity picked before.
     */
    String selectedQuantity = "1";

    public SparePartSearchResultModel() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getSelectedQuantity() {
        return selectedQuantity;
    }

    /**
     * Any text is accepted here, including "0" or a non-number, so the caller must validate it
     * before using it as a count.
     */
    public void setSelectedQuantity(String selectedQuantity) {
        this.selectedQuantity = selectedQuantity;
    }

    /**
     * Absent keys keep old values; a numeric unit price of 10 is kept as "10"; returns false and
     * logs when the text is not a JSON object.
     */
    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            if (jsonObject.has(ID))
                this.id = jsonObject.getString(ID);
            if (jsonObject.has(TITLE))
                this.title = jsonObject.getString(TITLE);
            if (jsonObject.has(IMAGE))
                this.image = jsonObject.getString(IMAGE);
            if (jsonObject.has(UNIT_PRICE))
                this.unitPrice = jsonObject.getString(UNIT_PRICE);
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
            jsonObject.put(TITLE, this.title);
            jsonObject.put(IMAGE, this.image);
            jsonObject.put(UNIT_PRICE, this.unitPrice);
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
