package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request body of the services update: a technician and the categories with their selected flags.
 */
public class CategoryMainModel implements Serializable {

    private final String TAG = "CategoryMainModel";
    private final String TECH_ID = "tech_id";
    private final String CATEGORY = "category";

    String techId = null;
    CategoryListModel categoryListModel = null;

    public CategoryMainModel() {
    }

    public void setTechId(String techId) {
        this.techId = techId;
    }

    public void setCategoryListModel(CategoryListModel categoryListModel) {
        this.categoryListModel = categoryListModel;
    }

    @Override
    public String toString() {
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(TECH_ID, this.techId);
            // The categories go out as a bare array under "category", whatever the list's RESPONSE.
            if (this.categoryListModel != null)
                jsonObject.put(CATEGORY, new JSONArray(this.categoryListModel.toString(true)));
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
