/*
 * Parses a call's reply into a success flag, a message and an extra code; toString writes them
 * back, with the flag always present since it is a boolean.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The plain reply of a call: whether it worked, a message to show and an extra code (e.g. "1"
 * when an assignment needs a second confirmation).
 */
public class StatusModel implements Serializable {
    private final String TAG = "StatusModel";
    private final String STATUS = "status";
    private final String MESSAGE = "message";
    private final String EXTRA = "extra";

    boolean status = false;
    String message = null;
    String extra = null;

    public StatusModel() {
    }

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * status stays false when its key is absent.
     */
    public boolean toObject(String jsonObjectString) {
        // status is read first, so a value getBoolean cannot turn into a boolean, such as "yes",
        // throws before message and extra are read and the method returns false with both
        // unchanged. The text "true" is accepted and becomes true.
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            if (jsonObject.has(STATUS))
                this.status = jsonObject.getBoolean(STATUS);
            if (jsonObject.has(MESSAGE))
                this.message = jsonObject.getString(MESSAGE);
            if (jsonObject.has(EXTRA))
                this.extra = jsonObject.getString(EXTRA);
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    @Override
    public String toString() {
        // message and extra are left out when null; a fresh model therefore serializes as
        // {"status":false}.
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(STATUS, this.status);
            jsonObject.put(MESSAGE, this.message);
            jsonObject.put(EXTRA, this.extra);
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
