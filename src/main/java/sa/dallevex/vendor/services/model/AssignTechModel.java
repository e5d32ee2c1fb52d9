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
    private final String IS_SELECTED = "is_selected";
    private final String IS_BUSY = "is_busy";
    private final String DISTANCE = "distance";

    String id = null;
    String name = null;
    String image = null;
    /**
     * "1" when the technician (or supervisor) is already on the order; the assign lists also keep
     * the rows picked on the screen here.
     */
    boolean selected = false;
    /**
     * True when the technician works on another order at the order's time.
     */
    boolean busy = false;
    /**
     * Kilometres from the order, for the near-by list.
     */
    String distance = null;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isBusy() {
        return busy;
    }

    public String getDistance() {
        return distance;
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
            this.selected = "1".equals(jsonObject.optString(IS_SELECTED));
            this.busy = "1".equals(jsonObject.optString(IS_BUSY));
            if (jsonObject.has(DISTANCE))
                this.distance = jsonObject.getString(DISTANCE);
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
            jsonObject.put(IS_SELECTED, this.selected ? "1" : "0");
            jsonObject.put(IS_BUSY, this.busy ? "1" : "0");
            jsonObject.put(DISTANCE, this.distance);
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
