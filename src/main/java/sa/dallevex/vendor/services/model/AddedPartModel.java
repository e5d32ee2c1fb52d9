/*
 * Holds one part row of an order, with every value kept as text: title, image, unit price,
 * quantity, fixing price, time, price, and status with its display title. toObject(String) copies
 * each key that is present into its field. toString() writes all ten fields back under the same
 * keys, so a part read from a reply can be rebuilt as JSON. AddedPartsListModel calls both methods
 * for each entry of its list.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A part added to an order, as listed after an add or a remove.
 */
public class AddedPartModel implements Serializable {
    /**
     * Tag for the debug log lines written when parsing or writing fails.
     */
    private final String TAG = "AddedPartModel";
    private final String ID = "id";
    private final String TITLE = "title";
    private final String IMAGE = "image";
    private final String UNIT_PRICE = "unit_price";
    private final String QUANTITY = "quantity";
    private final String FIXING_PRICE = "fixing_price";
    private final String TIME = "time";
    private final String PRICE = "price";
    private final String STATUS = "status";
    private final String STATUS_TITLE = "status_title";

    /**
     * Every field starts null and stays null until a setter or toObject fills it; a null field is
     * left out of toString()'s output because JSONObject.put removes a key given null.
     */
    String id = null;
    String title = null;
    String image = null;
    /**
     * unitPrice, fixingPrice and time have setters but no getters here; they still travel through
     * toObject and toString.
     */
    String unitPrice = null;
    String quantity = null;
    String fixingPrice = null;
    String time = null;
    String price = null;
    String status = null;
    String statusTitle = null;

    public AddedPartModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setFixingPrice(String fixingPrice) {
        this.fixingPrice = fixingPrice;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusTitle(String statusTitle) {
        this.statusTitle = statusTitle;
    }

    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            // Keys are checked with has() one by one, so a missing key keeps the field's earlier
            // value rather than clearing it; for example, parsing {"id":"4"} into a model that
            // already has a title keeps that title.
            if (jsonObject.has(ID))
                this.id = jsonObject.getString(ID);
            if (jsonObject.has(TITLE))
                this.title = jsonObject.getString(TITLE);
            if (jsonObject.has(IMAGE))
                this.image = jsonObject.getString(IMAGE);
            if (jsonObject.has(UNIT_PRICE))
                this.unitPrice = jsonObject.getString(UNIT_PRICE);
            if (jsonObject.has(QUANTITY))
                this.quantity = jsonObject.getString(QUANTITY);
            if (jsonObject.has(FIXING_PRICE))
                this.fixingPrice = jsonObject.getString(FIXING_PRICE);
            if (jsonObject.has(TIME))
                this.time = jsonObject.getString(TIME);
            if (jsonObject.has(PRICE))
                this.price = jsonObject.getString(PRICE);
            if (jsonObject.has(STATUS))
                this.status = jsonObject.getString(STATUS);
            if (jsonObject.has(STATUS_TITLE))
                this.statusTitle = jsonObject.getString(STATUS_TITLE);
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    @Override
    public String toString() {
        // ret stays null when put or toString throws, so callers must handle a null result.
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // Each field is written under the same key toObject reads, so toString() followed by
            // toObject() on a fresh model gives back the same values.
            jsonObject.put(ID, this.id);
            jsonObject.put(TITLE, this.title);
            jsonObject.put(IMAGE, this.image);
            jsonObject.put(UNIT_PRICE, this.unitPrice);
            jsonObject.put(QUANTITY, this.quantity);
            jsonObject.put(FIXING_PRICE, this.fixingPrice);
            jsonObject.put(TIME, this.time);
            jsonObject.put(PRICE, this.price);
            jsonObject.put(STATUS, this.status);
            jsonObject.put(STATUS_TITLE, this.statusTitle);
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
