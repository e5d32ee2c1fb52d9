/*
 * Builds the JSON body of a password change or reset from a mobile number, a new password and an
 * old password. It has setters and a writer only.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class ForgotPasswordModel implements Serializable {

    private final String TAG = "ForgotPasswordModel";
    private final String MOBILE = "mobile";
    private final String PASSWORD = "password";
    private final String OLD_PASSWORD = "old_password";

    String mobile = null;
    String password = null;
    String oldPassword = null;

    public ForgotPasswordModel() {
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    @Override
    public String toString() {
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // Fields never set stay null and are left out of the object, so setting only mobile
            // and password sends just those two keys.
            jsonObject.put(MOBILE, this.mobile);
            jsonObject.put(PASSWORD, this.password);
            jsonObject.put(OLD_PASSWORD, this.oldPassword);
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
