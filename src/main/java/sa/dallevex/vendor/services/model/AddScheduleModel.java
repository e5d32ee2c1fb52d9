/*
 * Collects a technician id, a start date and a ShiftsListModel for
 * ServicesMethodsManager.createSchedule, and toObject reads the same three keys back. The shifts
 * are nested as a JSON array taken from the list model's toString(true), so a round trip goes
 * through ShiftsListModel on both sides.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request body that saves a schedule: the technician (left out for the vendor's own schedule),
 * the start date and the shifts, written as a bare array under "shifts" as ScheduleModel does.
 */
public class AddScheduleModel implements Serializable {
    private final String TAG = "AddScheduleModel";
    private final String TECH_ID = "tech_id";
    private final String START_DATE = "start_date";
    private final String SHIFTS = "shifts";

    /**
     * Left null for the vendor's own schedule, and put then drops the tech_id key entirely rather
     * than sending a null.
     */
    String techId = null;
    String startDate = null;
    ShiftsListModel shiftsListModel = null;

    public AddScheduleModel() {
    }

    public void setTechId(String techId) {
        this.techId = techId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setShiftsListModel(ShiftsListModel shiftsListModel) {
        this.shiftsListModel = shiftsListModel;
    }

    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            if (jsonObject.has(TECH_ID))
                this.techId = jsonObject.getString(TECH_ID);
            if (jsonObject.has(START_DATE))
                this.startDate = jsonObject.getString(START_DATE);
            if (jsonObject.has(SHIFTS)) {
                JSONArray jsonArray = jsonObject.getJSONArray(SHIFTS);
                ShiftsListModel listModel = new ShiftsListModel();
                // If the shifts array cannot be parsed, the list is set to null, yet the whole
                // call still returns true.
                if (listModel.toObject(jsonArray)) {
                    this.shiftsListModel = listModel;
                } else {
                    this.shiftsListModel = null;
                }
            }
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
            jsonObject.put(TECH_ID, this.techId);
            jsonObject.put(START_DATE, this.startDate);
            // toString(true) has to yield array text for new JSONArray. If it throws, this method
            // returns null and postData sends "{}". With no list set, the "shifts" key is left
            // out.
            jsonObject.put(SHIFTS, (shiftsListModel != null ? new JSONArray(shiftsListModel.toString(true)) : null));
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
