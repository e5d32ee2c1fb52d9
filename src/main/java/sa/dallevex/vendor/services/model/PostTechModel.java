/*
 * Carries a technician id and a flag to and from a flat JSON object. toObject overwrites only the
 * keys the input contains, and toString writes both fields back under the same keys.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class PostTechModel implements Serializable {

    private final String TAG = PostTechModel.class.getSimpleName();

    private final String ID = "technician_id";
    String id = null;

    private final String FLAG = "flag";
    String flag = "1";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Returns false on malformed input. An id read before a failing "flag" lookup stays applied.
     */
    public boolean toObject(String jsonObjectString) {

        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);

            if (jsonObject.has(ID)) {
                id = jsonObject.getString(ID);
            }

            if (jsonObject.has(FLAG)) {
                flag = jsonObject.getString(FLAG);
            }

            return true;

        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }

    }

    @Override
    public String toString() {

        String jsonString = null;

        try {
            JSONObject jsonObject = new JSONObject();
            // Android's JSONObject.put drops a key whose value is null, so an unset id yields
            // {"flag":"1"}.
            jsonObject.put(ID, id);
            jsonObject.put(FLAG, flag);
            jsonString = jsonObject.toString();

        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return jsonString;
    }

}
