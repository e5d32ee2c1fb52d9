/*
 * Holds the technicians chosen for an order as PostTechModel entries and converts the list to and
 * from JSON under "technician_list". toObject(String) pulls the array out of a wrapper object,
 * while toObject(JSONArray) and toString(true) work on the bare array so PostAssignTechMainModel
 * can do the wrapping. Each parse builds a new list and replaces the field only after every
 * element was read, and every toString form returns null instead of throwing.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostTechListModel implements Serializable {

    private final String TAG = "PostTechListModel";

    List<PostTechModel> postTechList;
    /**
     * Same key PostAssignTechMainModel uses, so this model's toString() output and the wrapper's
     * array share one key.
     */
    private final String RESPONSE = "technician_list";


    public PostTechListModel() {
        // Starts empty so toString works before any parse and yields an empty array rather than
        // null.
        postTechList = new ArrayList<>();
    }


    public List<PostTechModel> getPostTechList() {
        return postTechList;
    }

    public void setPostTechList(List<PostTechModel> postTechList) {
        this.postTechList = postTechList;
    }

    /*
     * Converts JSON Object String into PostTechListModel Object.
     */
    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            // A missing or non-array key throws into the catch and returns false with the old list
            // unchanged.
            JSONArray jsonArray = jsonObject.getJSONArray(RESPONSE);

            List<PostTechModel> postTech = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);

                PostTechModel techObject = new PostTechModel();
                // The element's own parse result is not checked, so it is added whatever toObject
                // returns.
                techObject.toObject(obj.toString());
                postTech.add(techObject);
            }

            this.postTechList = postTech;
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    public boolean toObject(JSONArray jsonArray) {
        try {
            List<PostTechModel> postTech = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);

                PostTechModel techObject = new PostTechModel();
                techObject.toObject(obj.toString());
                postTech.add(techObject);
            }

            // Assigned only after the whole loop, so a non-object element part way through leaves
            // the earlier list untouched.
            this.postTechList = postTech;
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }


    /*
     * Converts PostTechListModel Object into JSON Object String.
     */
    public String toString() {

        String jsonString = null;
        try {

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < postTechList.size(); i++) {

                PostTechModel listObject = postTechList.get(i);
                JSONObject obj = new JSONObject(listObject.toString());
                jsonArray.put(obj);
            }
            // Wraps the array even when empty, giving {"technician_list":[]} for no technicians.
            jsonObject.put(RESPONSE, jsonArray);
            jsonString = jsonObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return jsonString;
    }

    /**
     * Two technicians give [{...},{...}] with justArray true, and
     * {"technician_list":[{...},{...}]} with false, which matches toString().
     */
    public String toString(boolean justArray) {

        String jsonString = null;
        try {

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < postTechList.size(); i++) {

                PostTechModel listObject = postTechList.get(i);
                JSONObject obj = new JSONObject(listObject.toString());
                jsonArray.put(obj);
            }
            if (!justArray) {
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
