/*
 * Builds a JSON body holding only a push token; it has no parser and no getter, so toString is its
 * sole output.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class UpdateLanguageModel implements Serializable {

    private final String TAG = "UpdateLanguageModel";
    private final String PUSH_TOKEN = "push_token";

    String pushToken = null;

    public UpdateLanguageModel() {
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    @Override
    public String toString() {
        // With no token set, put drops the null key and the result is "{}".
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(PUSH_TOKEN, this.pushToken);
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
