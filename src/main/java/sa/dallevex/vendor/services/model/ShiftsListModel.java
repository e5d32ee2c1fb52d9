/*
 * Holds a list of ShiftModel entries and converts it to and from JSON. ScheduleModel uses its
 * JSONArray overload for parsing and toString(true) for writing. Each toObject builds a fresh list
 * from the array's objects and replaces shiftList only when the whole array parses. The toString
 * variants parse every shift's own JSON again so the output nests objects under "shifts" or as a
 * bare array.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShiftsListModel implements Serializable {

    private final String TAG = ShiftsListModel.class.getSimpleName();

    private final String RESPONSE = "shifts";

    /**
     * Non-null from construction, so toString on a new instance gives {"shifts":[]}. After
     * setShiftList(null) the loops throw, and the exception is caught and logged, giving null
     * output.
     */
    List<ShiftModel> shiftList = new ArrayList<>();

    public List<ShiftModel> getShiftList() {
        return shiftList;
    }

    public void setShiftList(List<ShiftModel> shiftList) {
        this.shiftList = shiftList;
    }

    /**
     * Expects an object with a "shifts" array. Anything else returns false and keeps the current
     * list.
     */
    public boolean toObject(String jsonObjectString) {

        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);

            JSONArray jsonArray = jsonObject.getJSONArray(RESPONSE);

            List<ShiftModel> responseList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonSubObject = jsonArray.getJSONObject(i);
                ShiftModel model = new ShiftModel();
                model.toObject(jsonSubObject.toString());
                responseList.add(model);
            }

            shiftList = responseList;

            return true;

        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    /**
     * ScheduleModel calls this with the value of its own "shifts" key. An element that is not an
     * object returns false, which makes ScheduleModel set its shifts model to null.
     */
    public boolean toObject(JSONArray jsonArray) {

        try {

            List<ShiftModel> responseList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonSubObject = jsonArray.getJSONObject(i);
                ShiftModel model = new ShiftModel();
                model.toObject(jsonSubObject.toString());
                responseList.add(model);
            }

            shiftList = responseList;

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

            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < shiftList.size(); i++) {
                // Parsing the shift's JSON text back into an object keeps it nested as an object,
                // not as an escaped string.
                JSONObject object = new JSONObject(shiftList.get(i).toString());
                jsonArray.put(object);
            }
            jsonObject.put(RESPONSE, jsonArray);

            jsonString = jsonObject.toString();

        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return jsonString;
    }

    /**
     * ScheduleModel calls this with true and wraps the result in a JSONArray. False gives the same
     * text as toString().
     */
    public String toString(boolean isArray) {

        String jsonString = null;

        try {
            JSONObject jsonObject = new JSONObject();

            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < shiftList.size(); i++) {
                JSONObject object = new JSONObject(shiftList.get(i).toString());
                jsonArray.put(object);
            }

            if (!isArray) {
                jsonObject.put(RESPONSE, jsonArray);
                jsonString = jsonObject.toString();
            } else {
                jsonString = jsonArray.toString();
            }


        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return jsonString;
    }
}
