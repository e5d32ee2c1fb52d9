/*
 * Holds five optional string values, stored under the keys index, size, category_id,
 * sub_category_id and search, and converts them to and from a flat JSON object with those keys.
 * Every value starts as null. toObject and toString mirror each other, so text written by one can
 * be read back by the other.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class SparePartsPostModel implements Serializable {
    private final String TAG = "SparePartsPostModel";
    private final String INDEX = "index";
    private final String SIZE = "size";
    private final String CATEGORY_ID = "category_id";
    private final String SUB_CATEGORY_ID = "sub_category_id";
    private final String SEARCH = "search";

    /**
     * Null means not set. toString leaves such a key out, because JSONObject.put with a null value
     * stores nothing.
     */
    String index = null;
    String size = null;
    String categoryId = null;
    String subCategoryId = null;
    String search = null;

    public SparePartsPostModel() {
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    /* To Object*/
    public boolean toObject(String object) {
        // Only keys present in the text are copied, and absent keys keep their current values, so
        // calling this on a filled instance merges rather than replaces. For example,
        // {"search":"x"} on an instance whose size is "20" leaves size at "20" and sets search to
        // "x".
        boolean result = true;
        try {
            JSONObject jsonObject = new JSONObject(object);
            if (jsonObject.has(INDEX)) {
                this.index = jsonObject.getString(INDEX);
            }
            if (jsonObject.has(SIZE)) {
                this.size = jsonObject.getString(SIZE);
            }
            if (jsonObject.has(CATEGORY_ID)) {
                this.categoryId = jsonObject.getString(CATEGORY_ID);
            }
            if (jsonObject.has(SUB_CATEGORY_ID)) {
                this.subCategoryId = jsonObject.getString(SUB_CATEGORY_ID);
            }
            if (jsonObject.has(SEARCH)) {
                this.search = jsonObject.getString(SEARCH);
            }
        } catch (Exception e) {
            // Reached when the text is not a JSON object or a value can't be read as a string.
            // Values copied before that point stay set.
            Log.d(TAG, "Json Exception : " + e);
            result = false;
        }
        return result;
    }

    /*To String*/
    public String toString() {
        // Null fields are omitted, so with only search set to "x" the result is {"search":"x"}.
        // Null is returned only if building the object throws.
        String result = null;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(INDEX, index);
            jsonObject.put(SIZE, size);
            jsonObject.put(CATEGORY_ID, categoryId);
            jsonObject.put(SUB_CATEGORY_ID, subCategoryId);
            jsonObject.put(SEARCH, search);
            result = jsonObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return result;
    }
}
