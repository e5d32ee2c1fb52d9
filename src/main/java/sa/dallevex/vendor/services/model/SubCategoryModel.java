/*
 * Represents one sub category with an id, a title, a selected value and a nested list of services,
 * and converts it to and from a JSON object. When reading, the id is required and the other keys
 * are optional. The "service" array is handed to ServicesListModel's toObject(JSONArray). When
 * writing, that model's toString(true) text is parsed as a JSON array and stored back under
 * "service".
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubCategoryModel implements Serializable {
    private final String TAG = "SubCategoryModel";
    private final String ID = "id";
    private final String TITLE = "title";
    private final String SELECTED = "selected";
    private final String SERVICE = "service";

    String id = null;
    String title = null;
    /**
     * Kept as the raw string from the JSON, not converted to a boolean.
     */
    String selected = null;
    /**
     * Null when the text had no "service" key or reading it threw. toString then writes an empty
     * array in its place.
     */
    ServicesListModel servicesListModel = null;

    public SubCategoryModel() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public ServicesListModel getServicesListModel() {
        return servicesListModel;
    }

    public void setServicesListModel(ServicesListModel servicesListModel) {
        this.servicesListModel = servicesListModel;
    }

    /* To Object*/
    public boolean toObject(String object) {
        boolean result = true;
        try {
            boolean flag;
            JSONObject jsonObject = new JSONObject(object);
            // Read first and without a has() check, so text without "id" throws here and nothing
            // else is set.
            this.id = jsonObject.getString(ID);
            // Title and selected are copied only when present; otherwise they keep their current
            // values.
            if (jsonObject.has(TITLE)) {
                this.title = jsonObject.getString(TITLE);
            }
            if (jsonObject.has(SELECTED)) {
                this.selected = jsonObject.getString(SELECTED);
            }
            if (jsonObject.has(SERVICE)) {
                JSONArray jsonArray = null;
                try {
                    jsonArray = jsonObject.getJSONArray(SERVICE);
                    ServicesListModel servicesListModel = new ServicesListModel();
                    flag = servicesListModel.toObject(jsonArray);
                    // If the services model reports failure, the field keeps whatever it held
                    // before and is not cleared. Only the exception path sets it to null.
                    if (flag) {
                        this.servicesListModel = servicesListModel;
                    }
                } catch (Exception e) {
                    // A malformed service list does not fail the whole sub category
                    this.servicesListModel = null;
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            result = false;
        }
        return result;
    }

    /*To String*/
    public String toString() {
        String result = null;

        try {
            JSONObject jsonObject = new JSONObject();
            // A null id, title or selected is left out of the output, because put with a null
            // value stores nothing.
            jsonObject.put(ID, id);
            jsonObject.put(TITLE, title);
            jsonObject.put(SELECTED, selected);
            // The "service" key is always written, as [] when there is no services model, so the
            // output carries it even when the parsed input had none. If the services text cannot
            // be parsed as an array, the call logs and returns null.
            JSONArray jsonArray = servicesListModel != null ? new JSONArray(servicesListModel.toString(true)) : new JSONArray();
            jsonObject.put(SERVICE, jsonArray);
            result = jsonObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return result;
    }
}
