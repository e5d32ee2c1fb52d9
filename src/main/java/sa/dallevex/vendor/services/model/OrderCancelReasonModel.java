package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class OrderCancelReasonModel implements Serializable {
    private final String TAG = "OrderCancelReasonModel";
    private final String ID = "id";
    private final String MANDATORY = "mandatory";
    private final String EXTRA = "reason";

    String id = null;
    String mandatory = null;
    String extra = null;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getMandatory() {
        return this.mandatory;
    }
    public void setMandatory(String mandatory) {
        this.mandatory = mandatory;
    }

    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            if (jsonObject.has(ID))
                this.id = jsonObject.getString(ID);
            if (jsonObject.has(EXTRA))
                this.extra = jsonObject.getString(EXTRA);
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
            jsonObject.put(ID, this.id);
            jsonObject.put(EXTRA, this.extra);
            jsonObject.put(MANDATORY, this.mandatory);
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
