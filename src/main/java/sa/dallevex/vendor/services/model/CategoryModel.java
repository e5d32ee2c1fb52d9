/*
 * Holds one service category and its sub categories, read from and written to JSON.
 * toObject(String) copies the keys that are present and hands the sub_category array to
 * SubCategoryListModel. toString() writes the fields back and asks that list for its bare array.
 * CategoryListModel runs these for each category, so categories with their selected flags can be
 * read from a reply and sent again in the services update.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A service category with its sub categories. selected and selectedAll are "1" or "0".
 */
public class CategoryModel implements Serializable {

    private final String TAG = "CategoryModel";
    private final String ID = "id";
    private final String TITLE = "title";
    private final String IMAGE = "image";
    private final String SELECTED = "selected";
    private final String SELECTED_ALL = "selected_all";
    private final String SUB_CATEGORY = "sub_category";

    /**
     * Fields start null; a null field is omitted from toString()'s output because JSONObject.put
     * removes a key given null.
     */
    String id = null;
    String title = null;
    String image = null;
    String selected = null;
    String selectedAll = null;
    SubCategoryListModel subCategoryListModel = null;

    public CategoryModel() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getSelected() {
        return selected;
    }

    /**
     * Only selected, selectedAll and the sub category list can change after parsing; id, title and
     * image have no setters.
     */
    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getSelectedAll() {
        return selectedAll;
    }

    public void setSelectedAll(String selectedAll) {
        this.selectedAll = selectedAll;
    }

    public SubCategoryListModel getSubCategoryListModel() {
        return subCategoryListModel;
    }

    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            // As with the other keys, a missing id keeps whatever value the model held before.
            if (jsonObject.has(ID))
                this.id = jsonObject.getString(ID);
            if (jsonObject.has(TITLE))
                this.title = jsonObject.getString(TITLE);
            if (jsonObject.has(IMAGE))
                this.image = jsonObject.getString(IMAGE);
            if (jsonObject.has(SELECTED))
                this.selected = jsonObject.getString(SELECTED);
            if (jsonObject.has(SELECTED_ALL))
                this.selectedAll = jsonObject.getString(SELECTED_ALL);
            if (jsonObject.has(SUB_CATEGORY)) {
                // A sub category list that cannot be read leaves the current one as it was.
                SubCategoryListModel model = new SubCategoryListModel();
                // getJSONArray throws when sub_category holds something other than an array; the
                // method then returns false, with the plain fields already overwritten.
                if (model.toObject(jsonObject.getJSONArray(SUB_CATEGORY)))
                    this.subCategoryListModel = model;
            }
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    @Override
    public String toString() {
        // ret stays null on any failure, including a sub category list whose text does not parse
        // as an array.
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // Example: id "3", title "Cooling", selected "1" and selectedAll "0" with no image and
            // no sub categories give an object with just the keys id, title, selected and
            // selected_all.
            jsonObject.put(ID, this.id);
            jsonObject.put(TITLE, this.title);
            jsonObject.put(IMAGE, this.image);
            jsonObject.put(SELECTED, this.selected);
            jsonObject.put(SELECTED_ALL, this.selectedAll);
            // Written as a bare array, and left out when there is no sub category list.
            if (this.subCategoryListModel != null)
                jsonObject.put(SUB_CATEGORY, new JSONArray(this.subCategoryListModel.toString(true)));
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
