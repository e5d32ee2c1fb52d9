/*
 * Carries an order id, a supervisor id and a flag, and maps them to and from a flat JSON object
 * under "order_id", "supervisor_id" and "flag". toObject overwrites only fields whose keys are
 * present, and toString writes all three, dropping any that are null.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class PostSupervisorModel implements Serializable {
    private final String TAG = "PostSupervisorModel";

    private final String ORDER_ID = "order_id";
    private final String SUP_ID = "supervisor_id";
    private final String FLAG = "flag";

    String orderId = null;
    String superId = null;
    /**
     * Every new instance starts at "1", so toString sends "1" unless setFlag or a toObject input
     * with a "flag" key changes it.
     */
    String flag = "1"; //Keep it as 1

    public PostSupervisorModel() {

    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSuperId() {
        return superId;
    }

    public void setSuperId(String superId) {
        this.superId = superId;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }


    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);

            if (jsonObject.has(ORDER_ID)) {
                orderId = jsonObject.getString(ORDER_ID);
            }

            if (jsonObject.has(SUP_ID)) {
                superId = jsonObject.getString(SUP_ID);
            }

            // An input without "flag" keeps the default "1" rather than clearing it.
            if (jsonObject.has(FLAG)) {
                flag = jsonObject.getString(FLAG);
            }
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

            jsonObject.put(ORDER_ID, orderId);
            jsonObject.put(SUP_ID, superId);
            // Unlike the two ids, flag is non-null by default, so this key appears in the output
            // even on a fresh instance.
            jsonObject.put(FLAG, flag);

            jsonString = jsonObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return jsonString;
    }
}
