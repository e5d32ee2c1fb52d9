/*
 * Collects the fields of one added part through setters and writes them with toString as the body
 * of ServicesMethodsManager.addSparePart. Every field is a string with no getter, and toObject
 * fills the same fields from JSON under the same keys. Unset fields are dropped from the JSON, so
 * the same class produces both body shapes described above, depending only on which setters are
 * called.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Request body that adds a part to an order: either a catalogue part (spare_part_id and
 * quantity) or a part entered by hand (title, price, quantity, fixing price, VAT flag and
 * an optional image, and the fixing time "HH:MM:SS").
 */
public class AddPartPostModel implements Serializable {
    private final String TAG = "AddPartPostModel";
    private final String ORDER_ID = "order_id";
    private final String SPARE_PART_ID = "spare_part_id";
    private final String TITLE = "title";
    private final String PRICE = "price";
    private final String QUANTITY = "quantity";
    private final String FIXING_PRICE = "fixing_price";
    private final String NON_VAT = "non_vat";
    private final String IMAGE = "image";
    private final String TIME = "time";

    /**
     * All fields start null, which leaves each field out of the body until its setter is called.
     */
    String orderId = null;
    String sparePartId = null;
    String title = null;
    String price = null;
    String quantity = null;
    String fixingPrice = null;
    String nonVat = null;
    String image = null;
    String time = null;

    public AddPartPostModel() {
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSparePartId(String sparePartId) {
        this.sparePartId = sparePartId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setFixingPrice(String fixingPrice) {
        this.fixingPrice = fixingPrice;
    }

    public void setNonVat(String nonVat) {
        this.nonVat = nonVat;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            // Each key is read only when present, so parsing a partial object keeps the earlier
            // values of the missing fields. Numeric JSON values come back as text through
            // getString.
            if (jsonObject.has(ORDER_ID))
                this.orderId = jsonObject.getString(ORDER_ID);
            if (jsonObject.has(SPARE_PART_ID))
                this.sparePartId = jsonObject.getString(SPARE_PART_ID);
            if (jsonObject.has(TITLE))
                this.title = jsonObject.getString(TITLE);
            if (jsonObject.has(PRICE))
                this.price = jsonObject.getString(PRICE);
            if (jsonObject.has(QUANTITY))
                this.quantity = jsonObject.getString(QUANTITY);
            if (jsonObject.has(FIXING_PRICE))
                this.fixingPrice = jsonObject.getString(FIXING_PRICE);
            if (jsonObject.has(NON_VAT))
                this.nonVat = jsonObject.getString(NON_VAT);
            if (jsonObject.has(IMAGE))
                this.image = jsonObject.getString(IMAGE);
            if (jsonObject.has(TIME))
                this.time = jsonObject.getString(TIME);
            // No key is required, so any JSON object parses as true. Only text that is not a JSON
            // object gives false.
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
            // put drops a key whose value is null. A catalogue part with order "9", part "31" and
            // quantity "2" gives {"order_id":"9","spare_part_id":"31","quantity":"2"}.
            jsonObject.put(ORDER_ID, this.orderId);
            jsonObject.put(SPARE_PART_ID, this.sparePartId);
            jsonObject.put(TITLE, this.title);
            jsonObject.put(PRICE, this.price);
            jsonObject.put(QUANTITY, this.quantity);
            jsonObject.put(FIXING_PRICE, this.fixingPrice);
            jsonObject.put(NON_VAT, this.nonVat);
            jsonObject.put(IMAGE, this.image);
            jsonObject.put(TIME, this.time);
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        // Null only if building the JSON threw, in which case postData would send "{}".
        return ret;
    }

}
