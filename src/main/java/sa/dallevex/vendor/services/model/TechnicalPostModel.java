/*
 * Carries an order id, a title and a description, and converts them to and from a flat JSON
 * object. The id is stored under "order_id" and the description under "technicial_details", so
 * those key strings, not the field names, are what the JSON must contain.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class TechnicalPostModel implements Serializable {
    private final String TAG = "TechnicalPostModel";
    private final String ID = "order_id";
    private final String TITLE = "title";
    private final String DESC = "technicial_details";

    String id = null;
    String title = null;
    String description = null;

    public TechnicalPostModel() {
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /* To Object*/
    public boolean toObject(String object) {
        // Each key is optional and copied only when present, so missing keys keep their current
        // values. False comes only from text that is not a JSON object or from a value that can't
        // be read as a string.
        boolean result = true;
        try {
            JSONObject jsonObject = new JSONObject(object);
            if (jsonObject.has(ID)) {
                this.id = jsonObject.getString(ID);
            }
            if (jsonObject.has(TITLE)) {
                this.title = jsonObject.getString(TITLE);
            }
            if (jsonObject.has(DESC)) {
                this.description = jsonObject.getString(DESC);
            }
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            result = false;
        }
        return result;
    }

    /*To String*/
    public String toString() {
        // Unset fields are omitted, so with only the title set the result has just the "title"
        // key. Null is returned only if building the object throws.
        String result = null;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ID, id);
            jsonObject.put(TITLE, title);
            jsonObject.put(DESC, description);
            result = jsonObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return result;
    }
}
