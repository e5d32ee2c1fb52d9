package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A technician (or supervisor) that can be picked for an order or a schedule.
 */
public class AssignTechModel implements Serializable {
    private final String TAG = "AssignTechModel";
    private final String ID = "id";
    private final String NAME = "name";
    private final String IMAGE = "image";

    String id = null;
    String name = null;
    String image = null;

    public AssignTechModel() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            if (jsonObject.has(ID))
                this.id = jsonObject.getString(ID);
            if (jsonObject.has(NAME))
                this.name = jsonObject.getString(NAME);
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
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ID, this.id);
            jsonObject.put(NAME, this.name);
            jsonObject.put(IMAGE, this.image);
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
