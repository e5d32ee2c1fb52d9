/*
 * Carries an order status change, made of order id, status, reason, reason id and comment, and
 * maps it to and from a flat JSON object. toObject assigns only the fields whose keys are present,
 * and toString writes every field back under the same keys, returning null if building the JSON
 * fails.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class OrderStatusUpdateModel implements Serializable {
    private final String TAG = "OrderStatusUpdateModel";

    String orderId = null;
    String status = null;
    String reasonId = null;
    String reason = null;
    String comment = null;

    private final String ORDER_ID = "order_id";
    private final String STATUS = "status";
    private final String REASON = "reason";
    /**
     * The reasonId field travels under "reason_dropdown" in JSON, not under a key matching the
     * field name.
     */
    private final String REASON_ID = "reason_dropdown";
    private final String COMMENT = "comment";

    public OrderStatusUpdateModel() {

    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);

            // Absent keys keep the current value, and Android's getString coerces a non-string
            // value, e.g. the number 12 becomes "12".
            if (jsonObject.has(ORDER_ID)) {
                orderId = jsonObject.getString(ORDER_ID);
            }

            if (jsonObject.has(STATUS)) {
                status = jsonObject.getString(STATUS);
            }

            if (jsonObject.has(REASON)) {
                reason = jsonObject.getString(REASON);
            }

            if (jsonObject.has(REASON_ID)) {
                reasonId = jsonObject.getString(REASON_ID);
            }

            if (jsonObject.has(COMMENT)) {
                comment = jsonObject.getString(COMMENT);
            }
            // Fields read before an exception stay assigned even though the method then returns
            // false.
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    public String toString() {

        String jsonString = null;
        try {

            JSONObject jsonObject = new JSONObject();

            // Null fields are dropped by put instead of written as JSON null, so an update with no
            // comment has no "comment" key.
            jsonObject.put(ORDER_ID, orderId);
            jsonObject.put(STATUS, status);
            jsonObject.put(REASON_ID, reasonId);
            jsonObject.put(REASON, reason);
            jsonObject.put(COMMENT, comment);

            jsonString = jsonObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return jsonString;
    }
}
