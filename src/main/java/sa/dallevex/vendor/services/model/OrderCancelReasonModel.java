/*
 * Holds one cancellation reason, with its id, text and mandatory flag kept as strings. It converts
 * them to and from a flat JSON object keyed "id", "reason" and "mandatory".
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class OrderCancelReasonModel implements Serializable {
    private final String TAG = "OrderCancelReasonModel";
    private final String ID = "id";
    private final String MANDATORY = "mandatory";
    private final String REASON = "reason";

    String id = null;
    /**
     * Kept as the raw string from JSON. Nothing here interprets it as a boolean.
     */
    String mandatory = null;
    String reason = null;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReason() {
        return this.reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getMandatory() {
        return this.mandatory;
    }
    public void setMandatory(String mandatory) {
        this.mandatory = mandatory;
    }

    /**
     * Copies each present key into its field and returns true. Absent keys leave their fields as
     * they were, and malformed JSON returns false before any field changes.
     */
    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            if (jsonObject.has(ID))
                this.id = jsonObject.getString(ID);
            if (jsonObject.has(REASON))
                this.reason = jsonObject.getString(REASON);
            if (jsonObject.has(MANDATORY))
                this.mandatory = jsonObject.getString(MANDATORY);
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
            // put removes a key whose value is null, so a reason with only its text set serializes
            // as {"reason":"..."}.
            jsonObject.put(ID, this.id);
            jsonObject.put(REASON, this.reason);
            jsonObject.put(MANDATORY, this.mandatory);
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
