/*
 * Carries a country code, mobile number and password as text and turns them into a JSON request
 * body; this class only writes JSON and has no parser.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Mobile number with its country code; with a password it is also the login request body.
 */
public class RegisterModel implements Serializable {

    private final String TAG = "RegisterModel";
    private final String COUNTRY_CODE = "country_code";
    private final String MOBILE_NUMBER = "mobile_number";
    private final String PASSWORD = "password";

    String countryCode = null;
    String mobileNumber = null;
    String password = null;

    public RegisterModel() {
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    /**
     * No getter exists, so the password leaves the object only through toString.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        // A null field is not written, since JSONObject.put drops a key whose value is null; with
        // countryCode "1", mobileNumber "2" and no password the result is
        // {"country_code":"1","mobile_number":"2"}. Returns null if building fails.
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(COUNTRY_CODE, this.countryCode);
            jsonObject.put(MOBILE_NUMBER, this.mobileNumber);
            jsonObject.put(PASSWORD, this.password);
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
