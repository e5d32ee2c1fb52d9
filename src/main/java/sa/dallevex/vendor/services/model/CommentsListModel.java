/*
 * Holds a list of CommentModel entries and converts it to and from JSON in which the list sits
 * under the fixed key "vendor_comments". Parsing builds a new list element by element and replaces
 * commentList only once the whole array has been read, so any failure keeps the previous list and
 * returns false. Serializing goes through each comment's own toString and re-parses that text into
 * the output array, which toString(boolean) can return bare or wrapped.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentsListModel implements Serializable {

    private final String TAG = CommentsListModel.class.getSimpleName();

    private final String RESPONSE = "vendor_comments";

    List<CommentModel> commentList = new ArrayList<>();

    public  CommentsListModel(){

    }

    /**
     * Returns the live list, not a copy.
     */
    public List<CommentModel> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentModel> commentList) {
        this.commentList = commentList;
    }

    public boolean toObject(String jsonObjectStr) {
        boolean isFound = false;
        List<CommentModel> tlList = new ArrayList<>();

        try {
            JSONObject jsonObject;
            JSONArray tlJSONArray;
            JSONObject jsonObjectData;
            CommentModel cmdModel;

            jsonObject = new JSONObject(jsonObjectStr);
            // Throws when the key is absent or its value is not an array, sending control to the
            // catch with commentList untouched.
            tlJSONArray = jsonObject.getJSONArray(RESPONSE);

            for (int i = 0; i < tlJSONArray.length(); i++) {
                jsonObjectData = tlJSONArray.getJSONObject(i);
                cmdModel = new CommentModel();
                // Its boolean result is not checked, so a comment object missing every key still
                // becomes an entry whose fields are all null.
                cmdModel.toObject(jsonObjectData.toString());
                tlList.add(cmdModel);
            }
            this.commentList = tlList;
            isFound = true;

        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
        }
        return isFound;
    }

    /**
     * Serves callers that already hold the array; the "vendor_comments" key is not looked up.
     */
    public boolean toObject(JSONArray tlJSONArray) {
        boolean isFound = false;
        List<CommentModel> tlList = new ArrayList<>();

        try {
            JSONObject jsonObjectData;
            CommentModel cmdModel;

            for (int i = 0; i < tlJSONArray.length(); i++) {
                jsonObjectData = tlJSONArray.getJSONObject(i);
                cmdModel = new CommentModel();
                cmdModel.toObject(jsonObjectData.toString());
                tlList.add(cmdModel);
            }
            this.commentList = tlList;
            isFound = true;

        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
        }
        return isFound;
    }

    public String toString() {
        String str = null;
        try {
            JSONObject jsonObjectData = new JSONObject();
            JSONArray tlJSONArray = new JSONArray();

            CommentModel cmdModel;
            for (int i = 0; i < commentList.size(); i++) {
                cmdModel = commentList.get(i);
                // If a comment's toString does not yield a JSON object, the exception ends the
                // whole call and null is returned instead of a partial array.
                tlJSONArray.put(new JSONObject(cmdModel.toString()));
            }

            jsonObjectData.put(RESPONSE, tlJSONArray);

            str = jsonObjectData.toString();

        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return str;
    }

    public String toString(boolean isArray) {
        String str = null;
        try {
            JSONObject jsonObjectData = new JSONObject();
            JSONArray tlJSONArray = new JSONArray();

            CommentModel cmdModel;
            for (int i = 0; i < commentList.size(); i++) {
                cmdModel = commentList.get(i);
                tlJSONArray.put(new JSONObject(cmdModel.toString()));
            }

            // With isArray false the output equals toString(); with true, an empty list gives
            // "[]".
            if (!isArray) {
                jsonObjectData.put(RESPONSE, tlJSONArray);
                str = jsonObjectData.toString();
            }else {
                str = tlJSONArray.toString();
            }


        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return str;
    }
}
