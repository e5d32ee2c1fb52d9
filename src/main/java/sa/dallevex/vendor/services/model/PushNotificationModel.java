/*
 * Holds a push token, a device uuid, a device type and a system-info string, and maps them to and
 * from one JSON object under "token", "uuid", "device_type" and "system_info". Parsing requires
 * the token and fills the other fields only when their keys are present. toString writes all four
 * fields back under the same keys.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class PushNotificationModel implements Serializable {

    private final String TAG = PushNotificationModel.class.getSimpleName();


    String registration_id = null;
    private final String REGISTRATION_ID = "token";

    String uid = null;
    private final String UUID = "uuid";


    /**
     * Default device type, kept when the parsed JSON has no "device_type" key.
     */
    String deviceType = "1";
    private final String DEVICE_TYPE = "device_type";


    String systemInfo = null;
    private final String SYSTEM_INFO = "system_info";

    public String getRegistration_id() {
        return registration_id;
    }

    public void setRegistration_id(String registration_id) {
        this.registration_id = registration_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getSystemInfo() {
        return systemInfo;
    }

    public void setSystemInfo(String systemInfo) {
        this.systemInfo = systemInfo;
    }

    /**
     * The token is read before any other field, so a missing or unreadable token returns false
     * with no field changed. Later keys overwrite in order.
     */
    public boolean toObject(String jsonObjectString) {

        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);

            // The token is required; a missing token fails the parse
            registration_id = jsonObject.getString(REGISTRATION_ID);

            if (jsonObject.has(UUID)) {
                uid = jsonObject.getString(UUID);
            }

            if (jsonObject.has(DEVICE_TYPE)) {
                deviceType = jsonObject.getString(DEVICE_TYPE);
            }

            if (jsonObject.has(SYSTEM_INFO)) {
                systemInfo = jsonObject.getString(SYSTEM_INFO);
            }

            return true;

        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }

    }


    @Override
    public String toString() {

        String jsonString = null;

        try {
            JSONObject jsonObject = new JSONObject();
            // Fields still null are left out of the output, since put with a null value removes
            // the key; a fresh model given only a token produces {"token":...,"device_type":"1"}.
            jsonObject.put(REGISTRATION_ID, registration_id);
            jsonObject.put(UUID, uid);
            jsonObject.put(DEVICE_TYPE, deviceType);
            jsonObject.put(SYSTEM_INFO, systemInfo);
            jsonString = jsonObject.toString();

        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return jsonString;
    }

}
