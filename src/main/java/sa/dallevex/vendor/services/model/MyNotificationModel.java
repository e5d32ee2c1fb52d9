/*
 * Holds one notification as four strings and converts it to and from a flat JSON object. toObject
 * fills the fields from JSON text and reports whether parsing worked; toString writes them back
 * under the same keys, so its output can be read again by toObject.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One notification of the vendor's list. created_on is "date time", one space between; oid is
 * the order it is about.
 */
public class MyNotificationModel implements Serializable {
    private final String TAG = "MyNotificationModel";
    private final String TITLE = "title";
    private final String MESSAGE = "message";
    private final String CREATED_ON = "created_on";
    private final String OID = "oid";

    String title = null;
    String message = null;
    String createdOn = null;
    String orderId = null;

    public MyNotificationModel() {
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Only keys present in the input overwrite a field, so calling this on an already filled
     * object keeps the old values for absent keys. Malformed text is logged and gives false; any
     * field assigned before the failing read stays set.
     */
    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            if (jsonObject.has(TITLE))
                this.title = jsonObject.getString(TITLE);
            if (jsonObject.has(MESSAGE))
                this.message = jsonObject.getString(MESSAGE);
            if (jsonObject.has(CREATED_ON))
                this.createdOn = jsonObject.getString(CREATED_ON);
            if (jsonObject.has(OID))
                this.orderId = jsonObject.getString(OID);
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
            // A null field is left out, because JSONObject.put with a null value removes the key;
            // toObject then leaves that field null on the way back. Returns null if building the
            // JSON throws.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(TITLE, this.title);
            jsonObject.put(MESSAGE, this.message);
            jsonObject.put(CREATED_ON, this.createdOn);
            jsonObject.put(OID, this.orderId);
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
