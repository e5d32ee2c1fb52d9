/*
 * Holds a shift's id, start time and end time as text, read from JSON by toObject and sent back by
 * toString, with setters so a shift can be built or edited before it is written.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One shift of a schedule. A shift added on the phone and not saved yet has the id "0".
 */
public class ShiftModel implements Serializable {
    private final String TAG = "ShiftModel";
    private final String ID = "id";
    private final String START_TIME = "start_time";
    private final String END_TIME = "end_time";

    String id = null;
    String startTime = null;
    String endTime = null;

    public ShiftModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Only keys present overwrite fields, so parsing onto an edited shift keeps edits to any key
     * the JSON lacks; returns false, logging, when the text is not a JSON object.
     */
    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            if (jsonObject.has(ID))
                this.id = jsonObject.getString(ID);
            if (jsonObject.has(START_TIME))
                this.startTime = jsonObject.getString(START_TIME);
            if (jsonObject.has(END_TIME))
                this.endTime = jsonObject.getString(END_TIME);
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    @Override
    public String toString() {
        // The id is written like any other field, so a new shift goes out with its "0"; times are
        // passed through unchecked in whatever format they were set.
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ID, this.id);
            jsonObject.put(START_TIME, this.startTime);
            jsonObject.put(END_TIME, this.endTime);
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
