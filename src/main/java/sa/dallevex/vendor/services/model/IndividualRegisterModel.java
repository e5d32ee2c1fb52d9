package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An individual vendor's registration: name and the services picked.
 */
public class IndividualRegisterModel implements Serializable {

    private final String TAG = "IndividualRegisterModel";
    private final String FIRST_NAME = "first_name";
    private final String LAST_NAME = "last_name";
    private final String CATEGORY = "category";

    String firstName = null;
    String lastName = null;
    CategoryListModel categoryList = null;

    public IndividualRegisterModel() {
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public CategoryListModel getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(CategoryListModel categoryList) {
        this.categoryList = categoryList;
    }

    @Override
    public String toString() {
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FIRST_NAME, this.firstName);
            jsonObject.put(LAST_NAME, this.lastName);
            if (this.categoryList != null)
                jsonObject.put(CATEGORY, new JSONArray(this.categoryList.toString(true)));
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
