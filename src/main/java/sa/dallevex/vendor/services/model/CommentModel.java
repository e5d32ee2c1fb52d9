/*
 * Holds one comment's text, creation value and sender as strings and maps them to and from a JSON
 * object with keys "comments", "created_on" and "from"; CommentsListModel builds one of these per
 * array element.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class CommentModel implements Serializable {

    private final String TAG = CommentModel.class.getSimpleName();

    private final String COMMENTS = "comments";
    private final String CREATED_ON = "created_on";
    private final String FROM = "from";

    private String comments = null;
    private String createdOn = null;
    private String from = null;

    public  CommentModel(){

    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Returns true whenever the text parses as a JSON object, even when none of the three keys is
     * present; each missing key leaves its field unchanged rather than resetting it to null.
     */
    public boolean toObject(String jsonObjectStr) {
        boolean isFound = false;

        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            if (jsonObject.has(COMMENTS)) {
                this.comments = jsonObject.getString(COMMENTS);
            }
            if (jsonObject.has(CREATED_ON)) {
                this.createdOn = jsonObject.getString(CREATED_ON);
            }
            if (jsonObject.has(FROM)) {
                this.from = jsonObject.getString(FROM);
            }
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
            // put drops a null field, so a comment with only its text set serializes as
            // {"comments":"..."} with no created_on or from keys.
            jsonObjectData.put(COMMENTS, this.comments);
            jsonObjectData.put(CREATED_ON, this.createdOn);
            jsonObjectData.put(FROM, this.from);
            str = jsonObjectData.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return str;
    }
}
