/*
 * Maps one wallet transaction between JSON and text fields: toObject copies each key present and
 * toString writes every non-null field back under the same keys. Values stay as the strings
 * received, so the amount, type, flag and date need parsing by whoever displays or sums them;
 * there are no setters.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One wallet transaction. type "1" is a payment for a category, "2" money added; flag
 * "1" is a credit, "2" a debit; usaged is the amount.
 */
public class WalletModel implements Serializable {
    private final String TAG = "WalletModel";
    private final String TYPE = "type";
    private final String CATEGORY_TITLE = "category_title";
    private final String CATEGORY_ICON = "category_icon";
    private final String USAGED = "usaged";
    private final String FLAG = "flag";
    private final String REFERENCE_ID = "reference_id";
    private final String DATE = "date";

    String type = null;
    String categoryTitle = null;
    String categoryIcon = null;
    /**
     * Read from and written to the "usaged" key, so a round trip keeps the reply's key name even
     * though the field is called amount.
     */
    String amount = null;
    String flag = null;
    String referenceId = null;
    String date = null;

    public WalletModel() {
    }

    public String getType() {
        return type;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public String getAmount() {
        return amount;
    }

    public String getFlag() {
        return flag;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getDate() {
        return date;
    }

    /**
     * Absent keys keep the old value and a numeric amount of 50 is stored as "50"; malformed JSON
     * is logged and returns false with no field changed, since parsing happens before any
     * assignment.
     */
    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            if (jsonObject.has(TYPE))
                this.type = jsonObject.getString(TYPE);
            if (jsonObject.has(CATEGORY_TITLE))
                this.categoryTitle = jsonObject.getString(CATEGORY_TITLE);
            if (jsonObject.has(CATEGORY_ICON))
                this.categoryIcon = jsonObject.getString(CATEGORY_ICON);
            if (jsonObject.has(USAGED))
                this.amount = jsonObject.getString(USAGED);
            if (jsonObject.has(FLAG))
                this.flag = jsonObject.getString(FLAG);
            if (jsonObject.has(REFERENCE_ID))
                this.referenceId = jsonObject.getString(REFERENCE_ID);
            if (jsonObject.has(DATE))
                this.date = jsonObject.getString(DATE);
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    @Override
    public String toString() {
        // Null fields are omitted; for a transaction with only type "2" and usaged "10" set, the
        // result is {"type":"2","usaged":"10"}.
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(TYPE, this.type);
            jsonObject.put(CATEGORY_TITLE, this.categoryTitle);
            jsonObject.put(CATEGORY_ICON, this.categoryIcon);
            jsonObject.put(USAGED, this.amount);
            jsonObject.put(FLAG, this.flag);
            jsonObject.put(REFERENCE_ID, this.referenceId);
            jsonObject.put(DATE, this.date);
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
