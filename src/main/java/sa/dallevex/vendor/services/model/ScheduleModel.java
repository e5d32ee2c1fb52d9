/*
 * Holds a schedule's id, start and end dates and its shifts, converting them to and from a JSON
 * object. toObject reads the scalar keys when present and hands the "shifts" array to
 * ShiftsListModel.toObject(JSONArray). toString reverses this, embedding the shifts as the bare
 * array from ShiftsListModel.toString(true), so its output has the shape toObject reads.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleModel implements Serializable {

    private final String TAG = ScheduleModel.class.getSimpleName();

    private final String ID = "id";
    String id = null;

    private final String START_DATE = "start_date";
    String startDate = null;

    private final String END_DATE = "end_date";
    String endDate = null;

    private final String SHIFTS = "shifts";
    /**
     * Stays null until a "shifts" key is parsed or the setter is used; toString then omits the
     * key.
     */
    ShiftsListModel shiftsListModel = null;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public ShiftsListModel getShiftsListModel() {
        return shiftsListModel;
    }

    public void setShiftsListModel(ShiftsListModel shiftsListModel) {
        this.shiftsListModel = shiftsListModel;
    }

    public boolean toObject(String jsonObjectString) {

        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);

            if (jsonObject.has(ID)) {
                id = jsonObject.getString(ID);
            }

            if (jsonObject.has(START_DATE)) {
                startDate = jsonObject.getString(START_DATE);
            }

            if (jsonObject.has(END_DATE)) {
                endDate = jsonObject.getString(END_DATE);
            }

            // A "shifts" value that is not an array throws here and returns false, after id and
            // dates have already been overwritten.
            if (jsonObject.has(SHIFTS)) {
                JSONArray jsonArray = jsonObject.getJSONArray(SHIFTS);

                ShiftsListModel listModel = new ShiftsListModel();
                // A failed list parse clears any shifts from an earlier parse instead of keeping
                // stale ones.
                if (listModel.toObject(jsonArray)) {
                    shiftsListModel = listModel;
                } else {
                    shiftsListModel = null;
                }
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
            jsonObject.put(ID, id);
            jsonObject.put(START_DATE, startDate);
            jsonObject.put(END_DATE, endDate);
            // The shifts string is parsed back into a JSONArray so it nests as an array, not as a
            // quoted string. A null shifts model removes the key.
            jsonObject.put(SHIFTS, shiftsListModel != null ? new JSONArray(shiftsListModel.toString(true)) : null);

            jsonString = jsonObject.toString();

        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return jsonString;
    }


}
