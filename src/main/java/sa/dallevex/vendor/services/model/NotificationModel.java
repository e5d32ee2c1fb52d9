/*
 * Holds the text fields of a push notification and converts them to and from a flat JSON object.
 * toObject reads whichever of the six keys are present, and toString writes the fields back under
 * the same keys, so one's output can be read by the other. Both methods catch every exception, log
 * it and report failure through a false or null return.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class NotificationModel implements Serializable {
    private final String TAG = "NotificationModel";
    /**
     * Wire key names: the message travels under "body" and the order id under "oid", not under the
     * field names.
     */
    private final String MESSAGE = "body";
    private final String TITLE = "title";
    private final String TYPE = "type";
    private final String OID = "oid";
    private final String IMAGE = "image";
    private final String PUSH_ID = "push_id";

    String message = null;
    String title = null;
    String type = null;
    String orderId = null;
    String image = null;
    String pushId = null;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPushId() {
        return this.pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Absent keys leave their fields untouched, so reusing an instance merges new values over old
     * ones. Malformed JSON throws in the constructor before any field changes and yields false.
     */
    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            if (jsonObject.has(MESSAGE))
                this.message = jsonObject.getString(MESSAGE);
            if (jsonObject.has(TITLE))
                this.title = jsonObject.getString(TITLE);
            if (jsonObject.has(TYPE))
                this.type = jsonObject.getString(TYPE);
            // getString also accepts non-string values, so a numeric oid 42 is stored as "42".
            if (jsonObject.has(OID))
                this.orderId = jsonObject.getString(OID);
            if (jsonObject.has(PUSH_ID))
                this.pushId = jsonObject.getString(PUSH_ID);
            if (jsonObject.has(IMAGE))
                this.image = jsonObject.getString(IMAGE);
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
            // put drops a key whose value is null, so a model with only a title set serializes as
            // {"title":"..."}. ret stays null only when building the JSON throws.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(MESSAGE, this.message);
            jsonObject.put(TITLE, this.title);
            jsonObject.put(TYPE, this.type);
            jsonObject.put(OID, this.orderId);
            jsonObject.put(PUSH_ID, this.pushId);
            jsonObject.put(IMAGE, this.image);
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }
}
